package com.eldatro.riskconsult.ui.score.exam.entity

/**
 *      desc   : 提交答卷实体
 */
data class RQSubmitAnswerBeen(
        var examinationId: String = "",//	N	问卷编号
        var groupCode: String = "",     //	N	会场编号
        var suggest: String? = null,    //	Y	建议
        var answerList: MutableList<Answer> = mutableListOf()      //	Y	问卷答案json串

) {
    /**
     * One entry per answered question; chooseId and blankAnswer both default empty, so a fill-in
     * answer can leave chooseId blank and a choice answer can leave blankAnswer empty.
     */
    data class Answer(
            var chooseId: String = "",//	N	题目选项编号
            var questionId: String = "",//N	题目编号
            var blankAnswer: MutableList<String> = mutableListOf()    //N	填空回答
    )
}
