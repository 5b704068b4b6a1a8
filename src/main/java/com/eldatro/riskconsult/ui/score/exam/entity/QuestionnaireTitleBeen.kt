package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * 问卷名称
 */
data class QuestionnaireTitleBeen(
    var asQuestionnaire: Boolean = false,
    var id: String = "0",
    var title: String = ""
)
