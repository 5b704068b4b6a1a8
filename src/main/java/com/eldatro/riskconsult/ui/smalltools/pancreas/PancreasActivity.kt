/*
 * Lets the user enter a gestational week, day and pancreas circumference, then computes a z-score
 * and percentage from the median and standard deviation formulas at the bottom of the class. It
 * shows the results and plots the measurement on a line chart with percentile and SD reference
 * curves. The chart draws those curves by calling back into percentYValue and zScoreYValue, since
 * this activity is registered as both providers. In details mode a saved PancreasParams from the
 * intent is shown read-only and the input group is hidden. Otherwise the button click validates
 * input, asks the presenter for the range, saves the result and loads articles. Results come back
 * through showPancreasResult and showArticles.
 */
package com.eldatro.riskconsult.ui.smalltools.pancreas

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.ToolHelper
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pancreas.history.PancreasHistoryActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PercentYValueProvider
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.ToolLineParams
import com.eldatro.riskconsult.widget.brokenline.ZScoreYValueProvider
import com.eldatro.riskconsult.widget.brokenline.indicator.IndicatorData

import kotlinx.android.synthetic.main.activity_tool_pancreas.*

import java.math.RoundingMode
import java.text.NumberFormat
import java.util.HashMap

import kotlin.math.pow

class PancreasActivity : BaseMVPActivity<PancreasPresenterImpl>(), PancreasContract.View,
    PercentYValueProvider, ZScoreYValueProvider {

    companion object {
        /**
         * The two extras written here are read back by isDetails and by initView under the same
         * keys.
         */
        fun start(context: Context, isDetails: Boolean, params: PancreasParams?) {
            val intent = Intent(context.applicationContext, PancreasActivity::class.java)
            intent.putExtra("isDetails", isDetails)
            intent.putExtra("params", params)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_tool_pancreas

    private val mPresenter by lazy {
        PancreasPresenterImpl(this)
    }

    override fun getPresenter() = mPresenter
    override fun getTitleText() = if (isDetails) "详情" else "胰腺周长PC"
    override fun getRightText() = if (isDetails) "" else "计算历史"
    /**
     * The history screen opens only in input mode; details mode also shows no right-hand text.
     */
    override fun getRightClickListener(): View.OnClickListener? =
        View.OnClickListener {
            if (!isDetails)
                PancreasHistoryActivity.start(this)
        }

    fun onClearData() {}

    /**
     * The flag is read once from the intent and defaults to false, which means input mode.
     */
    private val isDetails by lazy {
        intent.getBooleanExtra("isDetails", false)
    }

    /**
     * This is lazy so that linearRecommend is only resolved after the layout has been inflated.
     */
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }

    /* 百分数 y值 提供者 */
    override fun percentYValue(percent: Double, xValue: Float): Double {
        // The first argument is treated as gestational age in weeks and the second as a multiplier
        // of the SD. For example, (30, 1.645) gives median 73.66 and SD 9.15, so the y value is
        // about 88.72.
        val median = calcMedian(percent)
        val stdDev = calcStdDev(percent)
        return median + xValue * stdDev
    }

    /* Z分数 y值 提供者 */
    override fun zScoreYValue(zScore: Double, yValue: Float): Double {
        // This is the same calculation as percentYValue: the median plus yValue standard
        // deviations at the given week.
        val median = calcMedian(zScore)
        val stdDev = calcStdDev(zScore)
        return median + yValue * stdDev
    }

    /* y图例 */
    private val percentIndicators =
        listOf(
            IndicatorData("P95", R.drawable.tools_pi_circle_95, 1.645f, Color.parseColor("#f9b50c")),
            IndicatorData("P50", R.drawable.tools_pi_circle_50, 0f, Color.parseColor("#ea7ccc")),
            IndicatorData("P5", R.drawable.tools_pi_circle_5, -1.645f, Color.parseColor("#2fc25b"))
        )

    /**
     * The third value of each entry is the SD multiplier passed back to zScoreYValue. Dash lengths
     * are converted from dp at construction, which works before onCreate because dp2px uses the
     * system resources.
     */
    private var zScoreIndicators =
        listOf(
            IndicatorData("-3SD", R.drawable.tools_avd_line_1, -3f, Color.parseColor("#5185F6"), DashPathEffect(floatArrayOf(3f.dp2px().toFloat(), 1f.dp2px().toFloat()), 0f)),
            IndicatorData("-2SD", R.drawable.tools_avd_line_5, -2f, Color.parseColor("#A994FE"), DashPathEffect(floatArrayOf(4.4f.dp2px().toFloat(), 1.45f.dp2px().toFloat()), 0f)),
            IndicatorData("0SD", R.drawable.tools_avd_line_50, 0f, Color.parseColor("#FE8AC5")),
            IndicatorData("2SD", R.drawable.tools_avd_line_95, 2f, Color.parseColor("#FFA76C"), DashPathEffect(floatArrayOf(6.8f.dp2px().toFloat(), 2.3f.dp2px().toFloat()), 0f)),
            IndicatorData("3SD", R.drawable.tools_avd_line_99, 3f, Color.parseColor("#FF7A96"), DashPathEffect(floatArrayOf(2f.dp2px().toFloat(), 0.6f.dp2px().toFloat()), 0f))
        )

    /**
     * Each calculation appends a point and never clears the list, so the chart keeps every point
     * entered in this screen.
     */
    private val pointList by lazy {
        arrayListOf<PointIm>()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (isDetails) {
            params = intent.getParcelableExtra<PancreasParams>("params")
            pointList.add(object : PointIm {
                override fun getXValue(): Float {
                    // Days are turned into a fraction of a week, so 25 weeks 3 days is plotted at
                    // about 25.43.
                    return params.week + params.day / 7f
                }

                override fun getYValue(): Float {
                    return params.measureVal
                }
            })
            tvGa.text = params.getGAStr()
            tvHumerus.text = "${params.measureVal}mm"
            updateResultViews()

            getPresenter().loadArticles("32")
        }

        //初始化胰腺周长PC数据
        val toolLineParams = ToolLineParams()
        toolLineParams.yName = "胰腺周长（mm）"
        toolLineParams.yMinValue = 10f
        toolLineParams.yMaxValue = 130f
        toolLineParams.ySingleValue = 20f
        toolLineParams.cellHeight = 25f.dp2px()
        toolLineParams.xMinValue = 18f
        toolLineParams.xMaxValue = 36f
        toolLineParams.xShowMinValue = 19f
        toolLineParams.xShowMaxValue = 36f
        toolLineParams.xSingleValue = 2f
        toolLineParams.yValueList.apply {
            add(10f)
            add(30f)
            add(50f)
            add(70f)
            add(90f)
            add(110f)
            add(130f)
        }
        // This adds ten x labels: 18, 20, … 36.
        for (i in 18..36 step 2) {
            toolLineParams.xValueList.add(i)
        }
        /* y值 提供者 */
        toolLineParams.percentProvider = this
        toolLineParams.zScoreProvider = this
        mToolLineView.setParams(toolLineParams)

        /* 设置图例 */
        mLineIndicator.setPercentData(percentIndicators)
        mLineIndicator.setZScoreData(zScoreIndicators)
        mToolLineView.setupWithLineIndicator(mLineIndicator)
        if (isDetails) {
            groupInput.visibility = View.GONE
            linearDetails.visibility = View.VISIBLE
        } else {
            groupInput.visibility = View.VISIBLE
            linearDetails.visibility = View.GONE
        }
        mRadioGroup2.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rbt1 -> {
                    mToolLineView.type = 0
                }
                R.id.rbt2 -> {
                    mToolLineView.type = 1
                }
            }
        }
        //发现错误
        tvFindError.setOnClickListener {
            FindErrorActivity.start(this, "胰腺周长PC", null, 9998)
        }
        //计算
        mButton.setOnClickListener {
            // Non-numeric or empty input becomes 0. A week of 0 then fails the range check, while
            // an empty day field counts as day 0.
            val week = try {
                edtWeek.text.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            val day = try {
                edtDay.text.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            // Accepted ages run from 19+0 to 36+6 weeks.
            if (week < 19 || week > 36 || day < 0 || day > 6) {
                ToastUtils.getInstance().show("请输入正确的孕周！")
                return@setOnClickListener
            }
            // The range request is sent before the measurement is parsed, so the range still
            // updates when the measurement is rejected.
            getPresenter().loadRange(week,day)
            val value = try {
                edtHumerusValue.text.toString().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.getInstance().show("请输入正确的测量值！")
                return@setOnClickListener
            }
            // The point is added before params is rebuilt, and updateResultViews then hands the
            // grown list to the chart.
            pointList.add(object : PointIm {
                override fun getXValue(): Float {
                    return week + day / 7f
                }

                override fun getYValue(): Float {
                    return value
                }
            })
            params = PancreasParams()
            params.week = week
            params.day = day
            params.measureVal = value
            // For example, week 30 day 0 with 80 mm gives (80 − 73.66) / 9.15 ≈ 0.69, which is
            // stored as "0.7".
            val zScore = calcZScore(params.week + params.day / 7.0, params.measureVal.toDouble())
            params.zScore = formatNumber(zScore)
            params.percent = formatNumber(ToolHelper.getInstance().zScoreToPercent(zScore))

            updateResultViews()
            getPresenter().save(params)
            getPresenter().loadArticles("32")


            closeKeyBord()
        }
    }

    override fun showPancreasResult(map: HashMap<String, Double>) {
        // A missing key is shown as 0.
        tvHumerusRangeStart.text = formatNumber(map["start"] ?: 0.0, 1)
        tvHumerusRangeEnd.text = formatNumber(map["end"] ?: 0.0, 1)
    }

    override fun showPancreasSaved(isSaveSuccess: Boolean) {

    }

    @SuppressLint("SetTextI18n")
    private fun updateResultViews() {
        tv1.text = params.measureVal.toString()
        tv2.text = params.percent
        tv3.text = params.zScore
        // The same list instance is assigned again on each call, so earlier points stay plotted.
        mToolLineView.pointList = pointList
    }

    override fun showArticles(beens: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(beens)
    }

    /**
     * 计算 胰腺周长中位数
     * @param y 孕周
     * @return 中位数
     */
    private fun calcMedian(y: Double): Double {
        // This is a cubic in gestational age. At y = 20 it gives 95.38 − 47.56 − 6.47 ≈ 41.34 mm.
        return 4.768845 * y - 47.561276 - 0.000809 * y.pow(3.0)
    }

    /**
     * 计算 胰腺周长标准差 计算公式：SD=0.182373y+3.6832591
     * @param y 孕周
     * @return 标准差
     */
    private fun calcStdDev(y: Double): Double {
        // The SD grows linearly with age: at y = 20 it is 3.683 + 3.647 ≈ 7.33.
        return 3.6832591 + 0.182373 * y
    }

    /**
     * 计算 Z分数 (检测值 - 胰腺周长中位数) / 胰腺周长标准差
     * @param y 孕周
     * @param measureValue 检测值
     * @return Z分数
     */
    private fun calcZScore(y: Double, measureValue: Double): Double {
        // Because the SD formula stays positive for positive weeks, this division has no zero
        // denominator over the accepted age range.
        return (measureValue - calcMedian(y)) / calcStdDev(y)
    }

    private fun formatNumber(number: Double, maximumFractionDigits: Int = 1): String {
        // The default-locale number instance decides the decimal and grouping separators. At most
        // maximumFractionDigits digits are kept, rounded half up, so 0.6925 becomes "0.7".
        val percentFormat = NumberFormat.getNumberInstance()
        percentFormat.maximumFractionDigits = maximumFractionDigits
        percentFormat.roundingMode = RoundingMode.HALF_UP
        return percentFormat.format(number)
    }

    /**
     * This is set in initView in details mode, or by the calculate click. updateResultViews reads
     * it, so calling that before either path would throw UninitializedPropertyAccessException.
     */
    private lateinit var params: PancreasParams
}

/* dp 转 px */
private fun Float.dp2px(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()
