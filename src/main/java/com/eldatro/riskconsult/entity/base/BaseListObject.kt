package com.eldatro.riskconsult.entity.base

//列表基类
open class BaseListObject {
    //创建时间
    var createTime = "0"
    //自定义时间
    var customTime = "0"
}
