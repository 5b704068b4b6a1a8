/*
 * Models one answer option of a questionnaire question; it extends BaseSelectBean.
 */
package com.eldatro.riskconsult.ui.score.exam.entity

import com.dratetix.lib_common.entity.BaseSelectBean
import com.eldatro.riskconsult.entity.commont.ImaBeen

/**
 * Every field has a default; the generated equals, hashCode and copy ignore state inherited from
 * BaseSelectBean.
 */
data class QuestionnaireABeen(
        var description: String = "",
        var id: String = "0",
        var qnId: String = "0",
        var answerType: Int = 0,
        var answerNum: String = "A",
        var questionId: String = "0",
        var quType: Int = 0,
        var images: String = "",
        var imageList: MutableList<ImaBeen> = mutableListOf(),
        var subjectiveAnswer:String = ""
) : BaseSelectBean()
