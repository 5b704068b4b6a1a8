/*
 * Sets up the fragment's chart for the FMF type and answers percentile questions from the asset
 * table nt_new.json. The init block hides unused views and builds the axis settings. It also
 * registers this object as the chart's percentProvider, so the chart calls percentYValue to draw
 * the P95, P50 and P5 curves. Both getPercent and percentYValue load the table through initMap,
 * keyed by the integer part of the x value, as a string.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.controller

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTPercentBeen
import com.eldatro.riskconsult.ui.smalltools.nt.new_.content.NTContentFragment
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_new_nt_fmf.*

/**
 * Describe: mToolLineView配置
 */
@SuppressLint("SetTextI18n")
class FMFController(private val mFragment: NTContentFragment): NewNTBaseController(mFragment),
        PercentYValueProvider {
    // Stays null until the first initMap call; its values hold P5, P50 and P95 as strings that are
    // parsed when used.
    var map : HashMap<String, NewNTPercentBeen>? = null
    val lineParams = ToolLineParams()
    // The float of each entry (95, 50 or 5) is the percent that percentYValue switches on to pick
    // a column.
    val indicatorData = listOf(IndicatorData("P95", R.drawable.tools_pi_circle_95, 95F, Color.parseColor("#f9b50c")),
            IndicatorData("P50", R.drawable.tools_pi_circle_50, 50F, Color.parseColor("#ea7ccc")),
            IndicatorData("P5", R.drawable.tools_pi_circle_5, 5F, Color.parseColor("#2fc25b")))

    init {
        mFragment.linearZScore.visibility = View.GONE
        mFragment.mRadioGroup2.visibility = View.GONE
        mFragment.tvSource.text =
                "${getString(R.string.new_nt_fmf_limit)}${getString(R.string.new_nt_measure_way)}${getString(R.string.new_nt_fmf_source)}"
        lineParams.apply {
            yName = "NT（mm）"
            yMinValue = 0f
            yMaxValue = 4f
            ySingleValue = 0.8f
            // 25dp turned into pixels using the system display metrics, then truncated to Int.
            cellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f,
                    Resources.getSystem().displayMetrics).toInt()
            xMinValue = 44f
            xMaxValue = 84f
            xShowMinValue = 45f
            xShowMaxValue = 84f
            xSingleValue = 4f

            yValueList.apply {
                add(0f)
                add(0.8f)
                add(1.6f)
                add(2.4f)
                add(3.2f)
                add(4f)
            }

            // Adds the labels 44, 48, … 84, eleven values matching xSingleValue 4.
            for(ii in 44..84 step 4) xValueList.add(ii)
            percentProvider = this@FMFController
        }

        with(mFragment.mLineIndicator) {
            setPercentData(indicatorData)
        }

        with(mFragment.mToolLineView) {
            setParams(lineParams)
            setupWithLineIndicator(mFragment.mLineIndicator)
        }
    }

    // Parses the asset only on the first call; later calls reuse the same map.
    fun initMap() {
        if (map == null) {
            val json = AssetsUtil.getJsonStr2("nt_new.json")
            map = Gson().fromJson(json,
                    object :TypeToken<HashMap<String, NewNTPercentBeen>>() {}.type)
        }
    }

    /**获取百分位数*/
    override fun getPercent(params: NewNTParams, observer: Observer<String>) {
        // Because of subscribeOn(Schedulers.io()), the asset read and the lookup run on an IO
        // thread, not on the caller's thread.
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            initMap()

            val crl = params.crl
            val measureVal = params.measureVal

            // crl is truncated, so 45.7 looks up "45"; a missing key makes the result an empty
            // string.
            val fmfBeen = map!![crl.toInt().toString()]

            val result = if (fmfBeen != null) {
                val p5 = fmfBeen.P5.toFloat()
                val p95 = fmfBeen.P95.toFloat()

                when {
                    measureVal < p5 -> {
                        "低于第5百分位数"
                    }
                    // The range is inclusive, so a value exactly equal to P5 or P95 counts as
                    // between them. The else branch is reached only when every comparison fails,
                    // as with NaN.
                    measureVal in p5..p95 -> {
                        "在第5和第95百分位数之间"
                    }
                    measureVal > p95 -> {
                        "高于第95百分位数"
                    }
                    else -> {
                        "未知"
                    }
                }
            } else {
                ""
            }
            emitter.onNext(result)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .subscribe(observer)
    }

    override fun percentYValue(x: Double, percent: Float): Double {
        initMap()
        val key = x.toInt().toString()
        // Missing keys return -2000.0, far below the y axis range of 0 to 4.
        val fmfBeen = map!![key] ?: return -2000.0
        // A percent other than 95, 50 or 5 also yields -2000.0.
        val value = when (percent) {
            95f -> fmfBeen.P95
            50f -> fmfBeen.P50
            5f -> fmfBeen.P5
            else -> "-2000.0"
        }
        // A table entry that cannot be parsed gives 0.0 instead of the sentinel.
        return try {
            value.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }

    // Always empty, so the fragment's tv3 stays blank when this controller is active.
    override fun computePercent(params: NewNTParams) = ""
}
