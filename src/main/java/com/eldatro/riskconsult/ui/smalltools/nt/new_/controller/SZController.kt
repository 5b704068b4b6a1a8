/*
 * Scores a measured NT as a z-score against a mean that is linear in CRL, with a spread that
 * differs below and above that mean, and sets up the fragment's chart. computeZScore feeds both
 * getPercent, which looks the z up in z.json, and computePercent, which only formats it. The
 * constructor configures the chart. As PercentYValueProvider, this controller draws each indicator
 * from its own straight line instead of from the z model.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.controller

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams
import com.eldatro.riskconsult.ui.smalltools.nt.new_.content.NTContentFragment
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.ToolLineView
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData
import com.eldatro.riskconsult.widget.brokenline.indicator.LineIndicator
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import kotlin.math.roundToInt
import kotlin.math.abs

@SuppressLint("SetTextI18n")
class SZController(private val mFragment: NTContentFragment) : NewNTBaseController(mFragment),PercentYValueProvider {
    /**
     * The third arguments 95f, 50f and 5f are exactly the values percentYValue matches; any other
     * value would plot at -2000.0.
     */
    private val indicators: List<IndicatorData> = listOf(
        IndicatorData("P95", R.drawable.tools_pi_circle_95,95f,Color.parseColor("#f9b50c")),
        IndicatorData("P50", R.drawable.tools_pi_circle_50,50f,Color.parseColor("#ea7ccc")),
        IndicatorData("P5", R.drawable.tools_pi_circle_5,5f,Color.parseColor("#2fc25b"))
    )
    private val lineParams: ToolLineParams = ToolLineParams()

    private fun getMean(x:Float) : Double = 0.018*x + 0.505

    /**
     * NT 不大于中位数与大于中位数时使用不同的标准差公式
     */
    private fun getStdDev(x:Double,y:Double): Double {
        // Recomputes getMean. Example: x = 60 gives a mean of 1.585. NT 1.2 then takes 0.006·60 +
        // 0.076 = 0.436, and NT 2.0 takes -0.06 + 0.714 = 0.654. A value at or below the
        // Float-narrowed mean uses the first formula.
        val mean = 0.018 * x + 0.505
        return if (y <= mean.toFloat()) 0.006*x+0.076 else -0.001*x+0.714
    }

    private fun computeZScore(params:NewNTParams) : Double {
        val mValue =  params.measureVal
        val mean = getMean(params.crl)
        val stdDev = getStdDev(params.crl.toDouble(),params.measureVal.toDouble())
        // Example: CRL 60 with NT 1.2 gives (1.2 - 1.585) / 0.436 ≈ -0.88; with NT 2.0 it gives
        // 0.415 / 0.654 ≈ 0.63.
        val zValue = (mValue - mean) / stdDev
        return zValue
    }

    init {

        // requireView() throws before the fragment's view exists, so this controller can only be
        // built after the view is created.
        mFragment.requireView().findViewById<LinearLayout>(R.id.linearZScore).visibility = View.VISIBLE

        mFragment.requireView().findViewById<RadioGroup>(R.id.mRadioGroup2).visibility = View.GONE

        mFragment.requireView().findViewById<TextView>(R.id.tvSource).text = StringBuilder()
            .append(getString(R.string.new_nt_sz_limit))
            .append(getString(R.string.new_nt_measure_way))
            .append(getString(R.string.new_nt_sz_source))
            .toString()

        // The y axis runs 0–4 mm in 0.8 steps with six labels, and the x labels run 44 to 84 in
        // steps of 4 (11 values). Cells are 25 dp converted to pixels.
        lineParams.apply {
            yName = "NT（mm）"
            yMinValue = 0f
            yMaxValue = 4f
            ySingleValue = 0.8f
            cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, Resources.getSystem().displayMetrics).toInt()
            xMinValue = 44f
            xMaxValue = 84f
            xShowMinValue = 45f
            xShowMaxValue = 84f
            xSingleValue = 4f
            yValueList.add(0f)
            yValueList.add(0.8f)
            yValueList.add(1.6f)
            yValueList.add(2.4f)
            yValueList.add(3.2f)
            yValueList.add(4f)
            (44..84 step 4).forEachIndexed { _, i ->
                xValueList.add(i)
            }
            percentProvider = this@SZController
        }
        mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator).setPercentData(indicators)
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).setParams(lineParams)
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView)
            .setupWithLineIndicator(lineIndicator = mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator))
    }

    override fun getPercent(params: NewNTParams, observer: Observer<String>) {
        // The table is parsed again on each call. Subscription runs on the io scheduler, and the
        // observer receives the string on the main thread.
        AssetsUtil.getJsonStr("z.json")
            .map {
                val zValue = computeZScore(
                    params
                )
                val map = Gson().fromJson<Map<String, Map<String, String>>>(it,object :
                    TypeToken<Map<String, Map<String, String>>>(){}.type)
                val percent =
                    when {
                        // Beyond ±3 the result is fixed at 100 or 0, so lookups only happen for
                        // |z| ≤ 3.
                        zValue > 3 -> "100"
                        zValue < -3 -> "0"
                        else -> {
                            // BigDecimal(Double) throws NumberFormatException on NaN, which the
                            // observer receives as onError.
                            val zRounding = BigDecimal(zValue).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                            LogUtils.e("newZScore->${zRounding}","SZController")
                            // Row key: z truncated toward zero to one decimal with a trailing .0
                            // removed, e.g. -0.88 → "-0.8" and 0.63 → "0.6". -0.04 truncates to
                            // "0" and is relabelled "-0".
                            val newZScore =
                                BigDecimal.valueOf(zRounding).setScale(1, BigDecimal.ROUND_DOWN)
                                    .toString().replace("\\.0+$".toRegex(), "").let { if (zRounding < 0 && it == "0") "-0" else it }
                            // Column key: the second decimal of |z| as a fraction, e.g. -0.88 →
                            // "0.08", 0.60 → "0".
                            val newZScoreRound =
                                ((abs(zRounding) * 100).roundToInt() % 10 / 100f).toString().replace("\\.0+$".toRegex(), "")
                            // An absent key gives "0". The value found is multiplied by 100 and
                            // shown with at most one decimal.
                            val newES = map[newZScore]?.get(newZScoreRound) ?: "0"
                            formatValue(newES.toDouble() * 100)
                        }
                    }
                return@map percent
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Returns the z-score itself, formatted, e.g. -0.883 → "-0.9".
     */
    override fun computePercent(params: NewNTParams): String =
        formatValue(computeZScore(params))

    /**
     * Each indicator has its own line in CRL. Example at x = 60: P95 is 2.239, P50 is 1.585 (equal
     * to getMean) and P5 is 1.149 mm.
     */
    override fun percentYValue(x: Double, z: Float): Double {
        return when(z) {
            95f -> {
                0.017 * x + 1.219
            }
            50f -> {
                0.018 * x + 0.505
            }
            5f -> {
                0.012 * x + 0.429
            }
            else -> -2000.0
        }
    }

}
