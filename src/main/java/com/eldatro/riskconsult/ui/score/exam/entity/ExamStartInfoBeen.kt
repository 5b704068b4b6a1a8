package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * Only countDown is nullable; every other field falls back to an empty or zero default.
 */
data class ExamStartInfoBeen(
    var countDown: String? = null,//倒计时
    var describe: String = "",//主要是考试说明
    var score: String = "0",//分数
    var title: String = "",//试卷名称
    var photographInterval: Long = 0L,//拍照间隔
    var duration: Long = 0L//考试时长
)
