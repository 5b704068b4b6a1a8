/*
 * Same fields as RQNBLPointBeen, for skeletal-system points, except that type has no default and
 * must be passed, and toolId defaults to empty.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.eldatro.riskconsult.widget.brokenline.PointIm

/**
 * 描述：骨骼系统，发育因子解析实体对象
 */
data class RQPIPointBeen(
    val toolId: String = "",         //工具id
    val type: Int,                   //解析类型
    var valueX: Float = 0f,          //x
    var valueY: Float = 0f,          //y
    var zScore: Float = 0f,          //Z评分
    var percent: String = "0",       //百分位
    var day: Int = 0,                //天
    var week: Int = 0                //周
) : PointIm {

    /**
     * Coordinates come directly from the mutable valueX and valueY fields.
     */
    override fun getXValue(): Float = valueX

    override fun getYValue(): Float = valueY
}
