package com.eldatro.riskconsult.ui.score.exam.entity

/**
 *      desc   : 提交单题目实体
 */
data class RQSubmitSingleBeen(
        var groupCode: String = "",    //	N	会场编号
        var examId: String = "",       //	N	问卷编号
        var questionId: String = "",   //	N	题目编号
        var chooseId: String = "",    //	N	选项号
        var blankAnswer: MutableList<String> = mutableListOf() //	N	填空题作答，数组，可以多个空
)
