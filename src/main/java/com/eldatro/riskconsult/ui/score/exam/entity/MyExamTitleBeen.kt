package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * 描述	考试记录标题
 */
data class MyExamTitleBeen(
    var columnId: Int = 0,
    var title: String = ""
)
