/*
 * Scores fetal HC, BPD, AC, FL and EFW measurements against gestational-age reference tables read
 * from JSON assets, giving a z-score and an optional percentile. calculate gets a decimal-week
 * value from toDecimalWeeks and turns it into a string key. It picks the measurement for the
 * requested type, or derives EFW through interpolate. It then looks up that week's P50, SD1 and
 * SD2 row. Each table is parsed on first use and then kept for the life of the instance.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.helper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.NICDResultBeen
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType.*
import java.math.BigDecimal
import java.util.HashMap
import kotlin.math.pow

/**NICHD标准
 */
class NICHDAction: BaseCalculation() {

    /**
     * Maps a gestational-age string key to its reference row. Gson parses the asset only the first
     * time this map is read. The four maps below follow the same pattern.
     */
    private val nichdACMap by lazy {
        val json = AssetsUtil.getJsonStr2("NICHD_AC.json")
        val type = object : TypeToken<HashMap<String, NICDResultBeen>>() {}.type
        Gson().fromJson<HashMap<String, NICDResultBeen>>(json, type)
    }

    private val nichdHCMap by lazy {
        val json = AssetsUtil.getJsonStr2("NICHD_hc.json")
        val type = object : TypeToken<HashMap<String, NICDResultBeen>>() {}.type
        Gson().fromJson<HashMap<String, NICDResultBeen>>(json, type)
    }

    /**
     * This table is looked up with an eight-decimal key rather than the two-decimal key the other
     * tables use.
     */
    private val nichdEFWMap by lazy {
        val json = AssetsUtil.getJsonStr2("NICHD_EFW.json")
        val type = object : TypeToken<HashMap<String, NICDResultBeen>>() {}.type
        Gson().fromJson<HashMap<String, NICDResultBeen>>(json, type)
    }

    private val nichdBPDMap by lazy {
        val json = AssetsUtil.getJsonStr2("NICHD_BPD.json")
        val type = object : TypeToken<HashMap<String, NICDResultBeen>>() {}.type
        Gson().fromJson<HashMap<String, NICDResultBeen>>(json, type)
    }

    private val nichdFLMap by lazy {
        val json = AssetsUtil.getJsonStr2("NICHD_FL.json")
        val type = object : TypeToken<HashMap<String, NICDResultBeen>>() {}.type
        Gson().fromJson<HashMap<String, NICDResultBeen>>(json, type)
    }


    override fun calculate(
        been: FGAFWECParamsBeen,
        type: FGAFWECType,
        need: Boolean
    ): FGAFWECResultBeen? =
        run {
            val tempKey = toDecimalWeeks(been.week, been.day)
            // A non-positive age gives no result, so no table lookup is tried.
            if(tempKey<=0.0) return@run null
            // The age is rounded half-up to two decimals, and a fraction made only of zeros is
            // stripped. For example, 20.0 gives "20.00" and then "20", and 20.142857 gives
            // "20.14". A value of 20.5 stays "20.50" because the regex only matches zeros.
            val key = BigDecimal(tempKey).setScale(2, BigDecimal.ROUND_HALF_UP).toString().replace(Regex("\\.0+$"), "")
            // A measurement of 0f is treated as missing and ends the calculation with null. The
            // EFW branch sets nothing here because its value is computed below.
            val result = FGAFWECResultBeen().apply {
                when (type) {
                    HC -> {
                        if(been.hc==0f) return@run null
                        this.measurementsValue = been.hc
                    }
                    BPD ->{
                        if(been.bpd==0f) return@run null
                        this.measurementsValue = been.bpd
                    }
                    AC -> {
                        if(been.ac==0f) return@run null
                        this.measurementsValue = been.ac
                    }
                    FL -> {
                        if(been.fl==0f) return@run null
                        this.measurementsValue = been.fl
                    }
                    EFW ->{}
                }
            }
            //EFW由HC、AC、FL计算
            var efw = 0f
            // EFW is derived from HC, AC and FL instead of being read from the input. If any of
            // the three is zero, efw is 0f and no result is given.
            if(type==EFW) {
                // interpolate returns 0f when any of HC, AC or FL is zero. Otherwise it divides
                // each input by 10 and returns 10 raised to the documented log formula.
                efw = interpolate(been.hc, been.ac, been.fl)
                if(efw==0f) return@run null
                result.measurementsValue = efw
            }
            // The z-score is asymmetric: a value below P50 is divided by SD1, and any other value
            // by SD2. For example, 180 with P50 170 and SD2 5 gives 2.0. A key missing from the
            // table gives 0.0 instead of null.
            val z = when (type){
                BPD -> nichdBPDMap[key]?.run {
                    ((been.bpd-P50.toDouble())/(if(been.bpd<P50.toDouble()) SD1 else SD2).toDouble())
                }?:0.0//计算z
                HC -> nichdHCMap[key]?.run {
                    ((been.hc-P50.toDouble())/(if(been.hc<P50.toDouble()) SD1 else SD2).toDouble())
                }?:0.0
                // For example, 20.142857142857142 weeks becomes "20.14285714", and 20.0 becomes
                // "20".
                EFW -> nichdEFWMap[BigDecimal(tempKey).setScale(8, BigDecimal.ROUND_HALF_UP).toString().replace(Regex("\\.0+$"), "")]?.run {
                    ((efw.toDouble()-P50.toDouble())/(if(efw<P50.toDouble()) SD1 else SD2).toDouble())
                }?:0.0
                AC -> nichdACMap[key]?.run {
                    ((been.ac-P50.toDouble())/(if(been.ac<P50.toDouble()) SD1 else SD2).toDouble())
                }?:0.0
                FL -> nichdFLMap[key]?.run {
                    ((been.fl-P50.toDouble())/(if(been.fl<P50.toDouble()) SD1 else SD2).toDouble())
                }?:0.0
            }
            // The stored z is rounded half-up to two decimals, so 1.236 becomes 1.24. The
            // percentile below uses the unrounded z.
            result.zScore = BigDecimal(z).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
            // When need is false, percentile is left at whatever FGAFWECResultBeen sets by
            // default.
            if(need) result.percentile = percentileOf(z)//计算百分位

            result
        }

    /**由 HC AC FL 估算 EFW
     * Log(EFW) = 1.326 - 0.00326 * AC * FL + 0.0107 * HC + 0.0438 * AC +
     * 0.158 * FL
     */
    override fun interpolate(hc: Float, ac: Float, fl: Float): Float =
        if(hc == 0f || ac==0f || fl==0f) 0f else 10.0.pow(1.326 - 0.00326 * (ac/10) * (fl/10) + 0.0107 * (hc/10) + 0.0438 * (ac/10) + 0.158 * (fl/10)).toFloat()

    /**
     * Returns the usage-limit text for each type. Because the when is exhaustive, adding a
     * constant to FGAFWECType requires a new branch here.
     */
    override fun getTypeName(context: Context, type: FGAFWECType): String =
        when(type){
            HC -> context.resources.getString(R.string.fgafwec_nichd_use_limit_hc)
            BPD -> context.resources.getString(R.string.fgafwec_nichd_use_limit_bpd)
            AC -> context.resources.getString(R.string.fgafwec_nichd_use_limit_ac)
            FL -> context.resources.getString(R.string.fgafwec_nichd_use_limit_fl)
            EFW -> context.resources.getString(R.string.fgafwec_nichd_use_limit_efw)
        }
}
