/*
 * Holds one exam question's text, score, type and images together with one answer's fields and
 * fill-in lists, and inherits selection state from BaseSelectBean.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import com.dratetix.lib_common.entity.BaseSelectBean
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.widget.fill.AnswerRange

/**
 * Every field has a default, so a no-argument instance is valid, and each instance gets its own
 * fresh mutable lists.
 */
data class ExamQuestionBeen(
    var questionId:String = "",
    var questionTitle:String = "",
    var questionScore:String = "0",
    var questionType:Int = 0,
    var questionImages: MutableList<ImaBeen> = mutableListOf(),
    var questionNum:String = "01",
    var questionTitleSB:CharSequence?=null,
    var isDo:Boolean = false,
    var answerId:String = "",
    var answerTitle:String = "",
    var answerImages:MutableList<ImaBeen> = mutableListOf(),
    var answerNum:String = "A",
    var fillRangList:MutableList<AnswerRange> = mutableListOf(),
    var fillAnswerList:MutableList<String> = mutableListOf(),
    var type:Int = 0
): BaseSelectBean(){
    /**
     * Recomputed on each read: questionType 0–3 maps to 9999 down to 9996 (e.g. 2 gives 9997), and
     * any other value gives 0.
     */
    val qType get() = when(questionType){
        0 -> 9999
        1 -> 9998
        2 -> 9997
        3 -> 9996
        else -> 0
    }
}
