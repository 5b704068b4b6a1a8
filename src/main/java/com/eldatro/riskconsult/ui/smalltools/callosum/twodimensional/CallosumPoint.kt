/*
 * Adapts a measurement record to a chart point, with week on x and callosity length on y, and a
 * null length plotted as 0.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.twodimensional

import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen
import com.eldatro.riskconsult.widget.brokenline.PointIm

class CallosumPoint(private val been: CallosumParamsBeen): PointIm {
    override fun getXValue(): Float = been.week.toFloat()

    override fun getYValue(): Float = been.callosityLen ?: 0f
}
