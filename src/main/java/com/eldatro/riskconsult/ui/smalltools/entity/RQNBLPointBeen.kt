/*
 * Holds one parsed growth-factor point for the broken-line widget: type, x and y coordinates, Z
 * score, percentile text and week/day, with toolId defaulting to "18".
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.eldatro.riskconsult.widget.brokenline.PointIm

/**
 * 描述：情况，发育因子解析实体对象
 */
data class RQNBLPointBeen(
    var type: Int = 0,               //解析类型
    var valueX: Float = 0f,          //x
    var valueY: Float = 0f,          //y
    val toolId: String = "18",       //工具id
    var zScore: Float = 0f,          //Z评分
    var percent: String = "0",       //百分位
    var week: Int = 0,               //周
    var day: Int = 0                 //天
) : PointIm {

    /**
     * PointIm consumers get coordinates from the mutable valueX and valueY fields.
     */
    override fun getXValue(): Float = valueX

    override fun getYValue(): Float = valueY
}
