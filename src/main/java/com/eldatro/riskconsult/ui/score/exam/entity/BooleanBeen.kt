package com.eldatro.riskconsult.ui.score.exam.entity

//是或者否的 布尔 返回
data class BooleanBeen(
        var asTrue:Boolean = false,//1是，0否
        var promptType:Int = 0,// 弹窗的类型
        var msg:String = ""
)
