/*
 * Holds one reviewed exam question with its answer, score and analysis, plus its options, each
 * flagged as correct and as chosen by the user.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * Every field has a default, so an instance can be built with no arguments; score stays a string
 * defaulting to "0".
 */
data class NetReviewBeen(
    var examId: String = "",
    var questionId: String = "",
    var quType: Int = 0, //题目类型
    var title: String = "",
    var image: String = "",
    /**
     * 题目编号
     */
    var orderNumber: Int = 0,

    var answerId: String = "", //用户正确答案id
    var score: String = "0", //单个题目分数
    var analysis: String = "",  //题目解析
    var analysisImg: String = "",  //题目解析图片
    var blankAnswer: String = "", //用户答填空答案

    var options: MutableList<Option> = mutableListOf()
) {
    /**
     * asRight and asChoose are independent flags, so one option can be both correct and chosen.
     */
    data class Option(
        var id: String = "",
        var image: String = "",
        var questionId: String = "",
        var description: String = "",
        var orgAnswer: String = "",
        var orderNum: Int = 0,
        var asRight: Boolean = false, //正确答案
        var asChoose: Boolean = false  //用户选择答案
    )
}
