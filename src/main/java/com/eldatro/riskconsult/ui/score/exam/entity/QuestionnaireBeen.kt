/*
 * Models one questionnaire question and its list of QuestionnaireABeen options.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

/**
 * Each instance gets its own empty options list by default.
 */
data class QuestionnaireBeen(
        var asMust: Boolean = false,
        var id: String = "0",
        var options: MutableList<QuestionnaireABeen> = mutableListOf(),
        var orderNum: String = "0",
        var qnId: String = "0",
        var quType: Int = 0,
        var title: String = "",
        var images: String = ""
)
