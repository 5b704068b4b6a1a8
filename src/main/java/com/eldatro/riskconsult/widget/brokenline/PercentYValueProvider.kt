/*
 * A plain interface, not a fun interface, so Kotlin callers implement it with an object or a class
 * rather than a lambda.
 */
package com.eldatro.riskconsult.widget.brokenline

/**
 * Gives [ToolLineView] the percentile reference curves: the measurement value at x (gestational
 * age or the chart's x unit) on the curve whose indicator value is [lineValue] (e.g. ±1.645 for
 * P95/P5, or the percentile itself, as the indicator defines it).
 */
interface PercentYValueProvider {
    fun percentYValue(x: Double, lineValue: Float): Double
}
