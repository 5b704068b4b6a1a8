/*
 * Chart point for one measurement: the x coordinate comes from valueX and the y from measureVal,
 * so a valueX left at its default puts the point at x 0.
 */
package com.eldatro.riskconsult.ui.smalltools.entity

import com.eldatro.riskconsult.widget.brokenline.PointIm

data class UTAPIResultBeen(
    val type: Int = 1,
    var day: Int = 0,
    var measureVal: Float = 0f,
    var percent: String = "0",
    var week: Int = 0,
    var zScore: Float = 0f,
    var crlVal: Float = 0f,
    var valueX: Float = 0f
):PointIm {
    override fun getXValue(): Float {
        return valueX
    }

    override fun getYValue(): Float {
        return measureVal
    }
}
