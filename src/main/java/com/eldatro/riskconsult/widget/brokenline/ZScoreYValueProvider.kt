/*
 * Same shape as PercentYValueProvider, but lineValue is a z-score; as a plain interface it takes
 * an object, not a lambda.
 */
package com.eldatro.riskconsult.widget.brokenline

/**
 * Gives [ToolLineView] the z-score reference curves: the measurement value at x (gestational age
 * or the chart's x unit) on the curve of z-score [lineValue] (e.g. -3, -2, 0, 2, 3).
 */
interface ZScoreYValueProvider {
    fun zScoreYValue(x: Double, lineValue: Float): Double
}
