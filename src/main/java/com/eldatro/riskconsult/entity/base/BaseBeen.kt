package com.eldatro.riskconsult.entity.base

//基类的entity
open class BaseBeen(
    //排序
    val order: Int = 0,
    var resCode: String = "",
    var errMsg: String = "",
)
