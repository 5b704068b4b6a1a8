/*
 * Holds one exam report's results in mutable fields that all have defaults, so it can be built
 * with no arguments; score is text, while allScore is an Int.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

data class ExamReportDetailsBeen(
    var allScore: Int = 0,
    var asCert: Boolean = false,
    var asCheat: Boolean = false,
    var hasCert: Boolean = false,
    var beatCount: Int = 0,//打败多少人
    var duration: Int = 0,//用时
    var endTime: String = "",//结束时间
    var questionNum: Int = 0,//答题数量
    var rank: Int = 0,//排名
    var rightNum: Int = 0,//正确数
    var rightPercent: Float = 0f,//正确率
    var score: String = "0",//分数
    var startTime: String = "",//开始时间
    var title: String = ""//卷子名称
)
