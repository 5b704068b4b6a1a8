/*
 * Holds the settings for a broken-line chart: a y name, the y and x bounds and value lists, a
 * separate shown x range, and a cell height in pixels that defaults to 30dp from system display
 * metrics, plus two optional y-value providers.
 */
package com.eldatro.riskconsult.widget.brokenline

import android.content.res.Resources
import android.util.TypedValue

data class ToolLineParams(
    var yName: String = "",
    var yMinValue : Float = 0f,
    var yMaxValue : Float = 0f,
    var ySingleValue : Float = 0f,
    var yValueList : MutableList<Float> = mutableListOf(),
    var xMinValue: Float = 0f,
    var xMaxValue: Float = 0f,
    var xShowMinValue: Float = 0f,
    var xShowMaxValue: Float = 0f,
    var xSingleValue : Float = 0f,
    var xValueList : MutableList<Int> = mutableListOf(),
    // 30dp in pixels
    var cellHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt(),
    var percentProvider : PercentYValueProvider? = null,
    var zScoreProvider: ZScoreYValueProvider? = null
)
