/*
 * Turns a measured value into a z score and a percentile looked up in a JSON table. apply derives
 * the reference mean and deviation from age for the given type and computes z. It then uses the
 * first decimal of z as the row key and the second decimal as the column key.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen

import io.reactivex.functions.Function

import java.math.BigDecimal

import kotlin.math.abs

class PercentileMapper(
    private val measurement: Float,//实测值
    private val type: Int,
    private val age: Float
) : Function<String, PulseResultBeen> {

    override fun apply(t: String): PulseResultBeen {
        val result = PulseResultBeen(measurement)

        val typeToken = object : TypeToken<Map<String, Map<String, String>>>() {}.type

        // Expected shape: row key to a map of column key to percentile string.
        val json = Gson().fromJson<Map<String, Map<String, String>>>(t, typeToken)//原始数据

        //计算标准均值
        var standardMean = 0.0
        //计算标准偏差
        var standardDeviation = 0.0

        when(type){
            1 -> {
                standardMean = -0.0014 * age + 1.1279
                standardDeviation = 0.0004 * age + 0.1233
            }
            2 -> {
                standardMean = -0.0328 * age + 1.4004
                standardDeviation = 0.2014
            }
            3 -> {
                standardMean = 0.0002 * age * age - 0.019 * age + 1.0847
                standardDeviation = 0.0005 * age + 0.0912
            }
        }

        //计算z值
        val z = (measurement - standardMean)/standardDeviation

        //截断保留两位小数
        val df = BigDecimal(z).setScale(2, BigDecimal.ROUND_DOWN )
        // Truncated, not rounded: z 0.7624 gives 0.76 and -1.239 gives -1.23.
        result.zScore = df.toFloat()

        // Beyond ±3 the table is skipped; exactly 3 or -3 still go through the lookup.
        when {
            z > 3 -> result.percentile = "1"
            z < -3 -> result.percentile = "0"
            else -> {
                // Type 1, age 20 and measurement 1.2 give mean 1.0999, deviation 0.1313, z ≈
                // 0.7624 and row key "0.7"; z 1.03 gives "1". Cutting -0.05 yields an unsigned 0,
                // so "-0" restores the sign and keeps the negative row apart.
                val key = z.toKeyString(1, 1).let { if (z < 0 && it == "0") "-0" else it }
                // Column key is the second decimal of |z| divided by 100: 0.7624 gives digit 6 and
                // "0.06"; a zero digit gives "0.0", trimmed to "0".
                val value = "${((abs(z)*100).toInt()%10/100f)}".replace(("\\.0+\$").toRegex(), "")
                // A missing row or column falls back to "0".
                result.percentile = json[key]?.get(value) ?: "0"
            }
        }

        return result
    }
}

/** Row key of z.json: this cut to scale decimals with the given BigDecimal rounding mode, a trailing ".0" dropped. */
private fun Double.toKeyString(scale: Int, roundingMode: Int): String =
    BigDecimal(this).setScale(scale, roundingMode).toString().replace("\\.0+$".toRegex(), "")
