/*
 * Holds a task's message, prompt type, title, id and integer status.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class CheckFaceTaskBeen(
    var msg: String = "",
    var promptType: Int = 0,
    var title:String = "",
    var taskId: String = "",
    var status: Int = 0
) {
    /**
     * The printed text leaves out title and taskId.
     */
    override fun toString(): String =
        "msg->$msg,promptType->$promptType,status->$status"
}
