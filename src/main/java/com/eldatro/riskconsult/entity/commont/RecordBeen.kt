/*
 * Holds one user record as mutable fields, each defaulting to empty text or zero.
 */
package com.eldatro.riskconsult.entity.commont

data class RecordBeen(
    var createTime: String = "",
    var id: String = "",
    var status: Int = 0,
    var userId: String = "",
    var userName: String = "",
    var word: String = "",
    var result: String = ""
) {
    override fun toString(): String {
        // Lists all seven fields in declaration order.
        return "RecordBeen(createTime=$createTime, id=$id, status=$status, userId=$userId, userName=$userName, word=$word, result=$result)"
    }
}
