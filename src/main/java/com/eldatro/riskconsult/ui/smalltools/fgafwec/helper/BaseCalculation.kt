/*
 * Shared base for the growth formula actions: it holds the percentile lookup table and converts a
 * gestational age of weeks plus days into decimal weeks.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import java.math.BigDecimal
import kotlin.math.abs

abstract class BaseCalculation : CalculationActionIm {

    /**
     * Parsed once from z.json on first use, as outer key, then inner key, then percentile string.
     * For z = 1.25 the outer key is "1.2" and the inner key is "0.05".
     */
    val zMap by lazy {
        val jsonStr = AssetsUtil.getJsonStr2("z.json")
        Gson()
            .fromJson<Map<String, Map<String, String>>>(
                jsonStr,
                object : TypeToken<Map<String, Map<String, String>>>() {}.type
            )
    }

    // Z 值超出 ±3 时取边界值，否则按一位小数和百分位在 z.json 表中查找
    open fun percentileOf(z: Double): String = if (z > 3) "1"
    else if (z < -3) "0"
    else zMap[BigDecimal(z).setScale(1, BigDecimal.ROUND_DOWN).toString().replace(Regex("\\.0+$"), "").let { if (z < 0 && it == "0") "-0" else it }]
        ?.get(((abs(z) * 100).toInt() % 10 / 100f).toString().replace(Regex("\\.0+$"), ""))
        ?: "0"

    /**
     * For example, 20 weeks 3 days gives 20 + 3/7.0 ≈ 20.43.
     */
    open fun toDecimalWeeks(week:Int,day:Int) = day/7.0 + week
}
