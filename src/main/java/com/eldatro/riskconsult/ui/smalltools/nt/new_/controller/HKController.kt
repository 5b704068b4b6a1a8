/*
 * Scores a measured NT against a CRL-dependent curve in log10 space and sets up the fragment's
 * chart for it. computeZScore subtracts the logMean quadratic from log10 of the measurement and
 * divides by the fixed getLogSlope. getPercent turns that z into a percent through the z.json
 * table, and computePercent only formats the z. As the chart's PercentYValueProvider,
 * percentYValue runs the same model backwards to draw each indicator curve.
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
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt

@SuppressLint("SetTextI18n")
class HKController(private val mFragment: NTContentFragment) : NewNTBaseController(mFragment),PercentYValueProvider {
    /**
     * Each third argument is a z value; percentYValue turns it into an NT height, so 0f draws the
     * median curve.
     */
    private val indicators: List<IndicatorData> = listOf(
        IndicatorData("P99", R.drawable.tools_pi_circle_97,2.33f,Color.parseColor("#aaaaff")),
        IndicatorData("P95", R.drawable.tools_pi_circle_95,1.645f,Color.parseColor("#f9b50c")),
        IndicatorData("P50", R.drawable.tools_pi_circle_50,0f,Color.parseColor("#ea7ccc")),
        IndicatorData("P5", R.drawable.tools_pi_circle_5,-1.645f,Color.parseColor("#2fc25b"))
    )
    private val lineParams: ToolLineParams = ToolLineParams()

    /**
     * CRL 对应的 NT 中位数的 log10 值
     */
    private fun logMean(x:Double): Double = 0.028586 * x + (-0.905855) - 0.000173 * x.pow(2.0)

    private fun getLogSlope() : Double = 0.1004

    /**
     * Example: CRL 60 and NT 2.0 give (0.3010 - 0.1865) / 0.1004 ≈ 1.14. A measureVal of 0 gives
     * negative infinity, which getPercent reports as "0".
     */
    private fun computeZScore(params: NewNTParams): Double {
        val log10Mean = logMean(params.crl.toDouble())

        val logSlope = getLogSlope()

        val mValue =  params.measureVal

        val zValue = (log10(mValue.toDouble()) - log10Mean) / logSlope
        return zValue
    }

    override fun getPercent(
        params: NewNTParams,
        observer: Observer<String>
    ) {
        // The table is read and parsed again on every call. Subscription runs on the io scheduler,
        // and the observer receives the string on the main thread.
        AssetsUtil.getJsonStr("z.json")
            .map {
                val zValue = computeZScore(
                    params
                )
                val map = Gson().fromJson<Map<String, Map<String, String>>>(it,object :
                    TypeToken<Map<String, Map<String, String>>>(){}.type)
                val percent =
                    when {
                        // Clamping beyond ±3 means the table is only consulted for |z| ≤ 3.
                        zValue > 3 -> "100"
                        zValue < -3 -> "0"
                        else -> {
                            // BigDecimal(Double) throws NumberFormatException on NaN, for example
                            // from a negative measureVal, and the observer receives it as onError.
                            val zRounding = BigDecimal(zValue).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                            // Row key: z truncated toward zero to one decimal with a trailing .0
                            // removed, e.g. 1.14 → "1.1". Truncating -0.04 gives "0", so it is
                            // relabelled "-0".
                            val newZScore =
                                BigDecimal.valueOf(zRounding).setScale(1, BigDecimal.ROUND_DOWN)
                                    .toString().replace("\\.0+\$".toRegex(), "").let { if (zRounding < 0 && it == "0") "-0" else it }
                            // Column key: the second decimal of |z| as a fraction, e.g. 1.14 →
                            // "0.04", 1.10 → "0".
                            val newZScoreRound =
                                ((abs(zRounding) * 100).roundToInt() % 10 / 100f).toString().replace("\\.0+\$".toRegex(), "")
                            // A missing row or column yields "0". The table value is multiplied by
                            // 100 before formatting.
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

    init {

        // requireView() throws if the fragment has no view yet, so this controller can only be
        // built after the view exists.
        mFragment.requireView().findViewById<LinearLayout>(R.id.linearZScore).visibility = View.VISIBLE

        mFragment.requireView().findViewById<RadioGroup>(R.id.mRadioGroup2).visibility = View.GONE

        mFragment.requireView().findViewById<TextView>(R.id.tvSource).text = StringBuilder()
            .append(getString(R.string.new_nt_hk_limit))
            .append(getString(R.string.new_nt_measure_way))
            .append(getString(R.string.new_nt_hk_source))
            .toString()

        // The y axis runs 0–4 mm in 0.8 steps, which matches the six labels. The x labels run 44,
        // 48 … 84 (11 values). Cells are 25 dp converted to pixels.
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
            (44..84 step 4).forEachIndexed{ _, i ->
                xValueList.add(i)
            }
            percentProvider = this@HKController
        }
        mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator).setPercentData(indicators)
        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView).setParams(lineParams)

        mFragment.requireView().findViewById<ToolLineView>(R.id.mToolLineView)
            .setupWithLineIndicator(lineIndicator = mFragment.requireView().findViewById<LineIndicator>(R.id.mLineIndicator))
    }

    /**
     * Returns the formatted z-score rather than a percent, e.g. 1.1407 → "1.1".
     */
    override fun computePercent(params: NewNTParams): String =
        formatValue(computeZScore(params))

    /**
     * Inverts computeZScore. Example: x = 60 and z = 1.645 give 10^(0.1652 + 0.1865) ≈ 2.25 mm.
     */
    override fun percentYValue(x: Double, z: Float): Double = 10.0.pow(z * getLogSlope() + logMean(x))

}
