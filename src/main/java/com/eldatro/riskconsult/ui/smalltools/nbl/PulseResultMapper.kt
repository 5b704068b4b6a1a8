/*
 * Builds a PulseResultBeen for one measurement. It derives a mean and standard deviation from age
 * according to type, computes z = (measured − mean) / sd, and looks up the percentile in the
 * parsed table by row and column keys.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl

import com.google.gson.Gson
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import io.reactivex.functions.Function
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.exp

class PulseResultMapper(
    private val measured:Float,
    private val type:Int,
    private val age:Float
): Function<String, PulseResultBeen> {
    override fun apply(it: String): PulseResultBeen {
        val been = PulseResultBeen(measured)
        val map = Gson().fromJson<Map<String, Map<String, String>>>(
            it,
            MapTypeToken().type
        )
        val avg:Double
        val sd:Double
        when(type){
            1->{
                // Example for type 1, age 20: sd = 0.1526 and avg = 0.8313, so a measurement of
                // 1.0 gives z ≈ 1.105.
                sd = age * 0.0051 + 0.0506
                avg = 0.4593 + age * 0.0186
            }
            2->{
                avg = 25 - exp(age * 6.00E-4 * age + (3.58 - age * 0.044))
                sd = 1.253 * exp(age * 0.001 + 0.018)
            }
            else -> {
                sd = 0.0
                avg = 0.0
            }
        }
        val value = (measured - avg) / sd
        // Truncates toward zero, so 1.105 becomes 1.10 and −1.256 becomes −1.25.
        been.zScore = BigDecimal(value).setScale(2, RoundingMode.DOWN).toFloat()
        // Beyond ±3 the table is skipped; exactly ±3 still goes through the lookup.
        if (value > 3) {
            been.percentile = "1"
        } else if (value < -3) {
            been.percentile = "0"
        } else {
            val bigDecimal = BigDecimal(value).setScale(1, RoundingMode.DOWN)
            // The row key is z cut to one decimal with any trailing .0 dropped: 1.105 gives "1.1"
            // and 2.04 gives "2". A z between −0.1 and 0 becomes 0.0, so it is keyed "-0" to keep
            // its sign.
            val rowKey = bigDecimal.toString().replace("\\.0+$".toRegex(), "").let { if (value < 0 && it == "0") "-0" else it }
            val absValue = abs(value)
            // The column key is the hundredths digit of |z| written as 0.0x: 1.157 gives 115 % 10
            // = 5, so "0.05", and 1.105 gives "0".
            val hundredths = ((absValue * 100).toInt() % 10).toFloat() / 100
            val columnKey = (hundredths.toString()).replace("\\.0+$".toRegex(), "")
            // A missing row or column yields "0".
            val percentile = map[rowKey]?.get(columnKey) ?: "0"
            been.percentile = percentile
        }

        return been
    }
}
