package com.eldatro.riskconsult.ui.score.exam.entity

//是否能开始考试
data class AllowExamBeen(
        var asAllowExam:Boolean = false,//1是，0否
        var reason:String = ""
)
