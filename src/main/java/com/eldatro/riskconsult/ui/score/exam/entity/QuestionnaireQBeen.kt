/*
 * Holds one questionnaire question as a mutable data class whose fields all have defaults, so an
 * empty instance can be built and filled in later; qType is recomputed from quType on every read.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.widget.fill.AnswerRange

/**
 * 问卷中的问题
 * quType（0填空题 1选择题 2判断题 3量表题 4评分题 9报告项目）
 */
data class QuestionnaireQBeen(
    var asMust: Boolean = false,
    var id: String = "0",
    var orderNum: String = "0",
    var qnId: String = "0",
    var quType: Int = 0,
    var title: String = "",
    var imageType: Int = 0, //图片类型（1单图，2多图）
    var imageList: MutableList<ImaBeen> = mutableListOf(),
    var fillRangList: MutableList<AnswerRange> = mutableListOf(),   //范围
    var fillAnswerList: MutableList<String> = mutableListOf(), //填空的答案
){
    //由quType换算出的题型编号，其他类型为0
    val qType: Int
        get() = when(quType) {
            // Codes count down from 9999 as quType rises, so quType 4 maps to 9995, while quType 9
            // and any other value fall through to 0.
            0 ->  9999 //填空
            1 ->  9998 //选择
            2 -> 9997 //判断
            3 -> 9996 //量表
            4 -> 9995 //评分
            else -> 0
        }
}
