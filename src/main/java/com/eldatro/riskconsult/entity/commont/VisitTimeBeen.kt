/*
 * Holds one visit time slot's text and display state, defaulting to shown, not today, unselected,
 * colour zero.
 */
package com.eldatro.riskconsult.entity.commont

data class VisitTimeBeen(
    var content:String="",//时间段的内容
    var isShow : Boolean = true,//上下对应的另外一个科室也在这一时间段有号
    var isToday : Boolean = false,//如果是今天，就判断时间是否大于现在，若是大于现在，变成半透明的
    var isVistTime : Boolean = false,//是否是当前选择的时间
    var bgColor : Int = 0//上下内科对应的颜色，白色或者蓝色
)
