/*
 * Shows one fetal growth measure (HC, BPD, AC, FL or EFW) judged against one growth standard. Both
 * are picked by enum ordinals that newInstance puts in the argument bundle. On lazyLoad it reads
 * the current measurement from the host activity, fills the percentile and z-score text from the
 * standard's calculation, plots every recorded measurement on the broken-line chart, and asks the
 * presenter for articles keyed by the measure's name. A radio group switches the chart labels
 * between percentile and SD bands. A SMALL_TOOL_FGAFWEC_WEIGHT message event reruns bindData.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.standard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.fgafwec.ParamsProvider
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.CalculationAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.HK2008Action
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.HadlockAction
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.Intergrowth21Action
import com.eldatro.riskconsult.ui.smalltools.fgafwec.helper.NICHDAction
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType
import com.eldatro.riskconsult.widget.brokenline.uta.UTABrokenLineView.ResultType
import com.eldatro.riskconsult.widget.brokenline.fgafwec.Standard
import kotlinx.android.synthetic.main.fragment_small_tool_navigation_standar.*
import kotlin.math.roundToInt

/**
 * desc: 使用标准某一项指标Fragment
 */

class StandardFragment : BaseMVPFragment<StandardPresenterImpl>(),
    StandardContract.View {

    /**
     * The JvmName on the getter keeps this property's generated getter from clashing with the
     * getPresenter override.
     */
    @get:JvmName("lazyPresenter") private val presenter by lazy { StandardPresenterImpl(this) }
    /**
     * The host activity must implement ParamsProvider; the cast runs on first use and throws if it
     * does not.
     */
    private val paramsProvider by lazy { activity as ParamsProvider }
    /**
     * With no arguments the ordinal falls back to 0, the first FGAFWECType constant.
     */
    private val fgafwecType by lazy { FGAFWECType.values()[arguments?.getInt(ORDINAL_FGAFWEC_TYPE, 0) ?: 0] }
    /**
     * The lowercase name is sent as the second key of the article request in lazyLoad.
     */
    private val typeName by lazy {
        when (fgafwecType) {
            FGAFWECType.HC -> "hc"
            FGAFWECType.BPD -> "bpd"
            FGAFWECType.AC -> "ac"
            FGAFWECType.FL -> "fl"
            FGAFWECType.EFW -> "efw"
        }
    }
    /**
     * Reads standard, which is declared further down; since both are lazy, only first-access order
     * matters.
     */
    private val calculationAction by lazy {
        CalculationAction().apply {
            action = 
                when (standard) {
                    Standard.Intergrowth21 -> Intergrowth21Action()
                    Standard.XG2008 -> HK2008Action()
                    Standard.NICHD -> NICHDAction()
                    Standard.Hadlock -> HadlockAction()
                }
            
        }
    }
    /**
     * Lazy so the synthetic linearRecommend view is looked up only after the layout exists.
     */
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }
    private val standard by lazy { Standard.values()[arguments?.getInt(ORDINAL_STANDARD, 0) ?: 0] }
    companion object{
        private const val ORDINAL_FGAFWEC_TYPE = "ordinalFgafwec"
        private const val ORDINAL_STANDARD = "ordinalStandard"
        /**
         * Ordinals are stored instead of enums, so the enum constant order must match between this
         * call and the values() lookups.
         */
        fun newInstance(fgafwecType: FGAFWECType, standard: Standard): Fragment {
            val fragment: Fragment = StandardFragment()
            val fgafwecTypeOrdinal = fgafwecType.ordinal
            val standardOrdinal = standard.ordinal
            fragment.arguments = Bundle().apply {
                putInt(ORDINAL_FGAFWEC_TYPE, fgafwecTypeOrdinal)
                putInt(ORDINAL_STANDARD, standardOrdinal)
            }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_small_tool_navigation_standar

    override fun getPresenter() = presenter

    fun onPresenterReady() {
    }

    override fun initView(view: View) {
        super.initView(view)
        tvSource.text = calculationAction.describe(requireContext(),this@StandardFragment.fgafwecType)

        // post delays the call to a later turn of the main thread's queue, after the view is
        // attached.
        mBrokenLineView.post {
            mBrokenLineView.setTypeAndStandard(fgafwecType,standard)
        }
        mRadioGroup.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rbt1 -> showPercentileLabels()
                R.id.rbt2 -> showZScoreLabels()
            }
        }
        tvBrokenLine.setOnClickListener {
            // isSelected doubles as the collapsed flag: selected hides csResult and offers "展开"
            // (expand).
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
            if (tvBrokenLine.isSelected) {
                csResult.visibility = View.GONE
                tvBrokenLine.text = "展开"
            } else {
                csResult.visibility = View.VISIBLE
                tvBrokenLine.text = "收起"
            }
        }
        tvSourceController.apply {
            // Starts selected so the label matches the collapsed source text; the first click
            // clears it and shows tvSource.
            isSelected = true
            setOnClickListener {
                isSelected = !isSelected
                if (isSelected) {
                    tvSource.visibility = View.GONE
                    tvSourceController.text = "展开"
                } else {
                    tvSource.visibility = View.VISIBLE
                    tvSourceController.text = "收起"
                }
            }
        }
    }

    override fun lazyLoad() {
        // Values are bound before the article request, so the numbers show even if that request
        // never answers.
        bindData()
        presenter.loadArticles("24",typeName)
    }

    /**
     * Called by the presenter; the recommend section stays hidden until articles arrive.
     */
    override fun showArticles(list: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(list)
    }

    /**
     * 百分位 检测
     */
    private fun showPercentileLabels() {
        mBrokenLineView.resultType = ResultType.Percentile
        tvLineHint1.text = "P3"
        tvLineHint2.text = "P10"
        tvLineHint3.text = "P50"
        tvLineHint4.text = "P90"
        tvLineHint5.text = "P97"
    }

    /**
     * ZScore 检测
     */
    private fun showZScoreLabels() {
        mBrokenLineView.resultType = ResultType.ZScore
        tvLineHint1.text = "-3SD"
        tvLineHint2.text = "-2SD"
        tvLineHint3.text = "0SD"
        tvLineHint4.text = "2SD"
        tvLineHint5.text = "3SD"
    }
    @SuppressLint("SetTextI18n")
    fun bindData() {
        // If the provider has no current params, nothing on screen is changed.
        paramsProvider.getToolParams()?.let {
            if (fgafwecType == FGAFWECType.EFW) {
                // EFW is shown as a whole number, for example 1523.6 becomes "1524".
                tv1.text = (if (it.efw == 0f) 0 else it.efw.roundToInt()).toString()
            } else {
                tv1.text = it.getFGAFWECParams(fgafwecType).toString()
            }
            val result = calculationAction.calculate(it, fgafwecType, true)
            // A null calculation result shows "0%" and "0" instead of blanks.
            tv2.text = result?.percentileStr ?: "0%"
            tv3.text = result?.zValue ?: "0"

            // Clearing first stops repeated bindData calls from stacking points; with a null
            // params list the chart gets an empty list.
            pointList.clear()
            paramsProvider.getParamsList()?.
            mapTo(pointList) {params->
                object : PointIm{
                    // X is gestational age in fractional weeks: 20 weeks 3 days gives 20 + 3/7 ≈
                    // 20.43.
                    override fun getXValue(): Float
                        = params.week + params.day / 7f
                    override fun getYValue(): Float
                        = params.getFGAFWECParams(fgafwecType)
                }
            }
            mBrokenLineView.pointList = pointList
        }
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when (event.event) {
            // A weight change recomputes the text and redraws the chart from the provider's latest
            // values.
            MsgEvent.SMALL_TOOL_FGAFWEC_WEIGHT -> bindData()
        }
    }

    /**
     * The same list instance is refilled and assigned to the chart on every bind.
     */
    private val pointList by lazy { ArrayList<PointIm>() }

}
