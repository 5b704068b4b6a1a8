/*
 * Shows one three-dimensional measurement type: it plots the parent's parameter list as a broken
 * line, rates the selected measurement against P5/P95 values from a bundled JSON table, and lists
 * recommended articles. newInstance stores the type as an enum ordinal, and the fragment reads it
 * back lazily. The parent fragment supplies the parameters through CallosumParamsProviderIm.
 * lazyLoad and each SMALL_TOOL_CALLOSUM message rebuild the chart and the result text from it.
 * initView wires the collapse toggles and requests articles, which come back through showArticles.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.CallosumParamsProviderIm
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumBrokenBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.callosum.ThreeDimensionalBrokenLineView

import kotlinx.android.synthetic.main.fragment_small_tool_callosum_three_content.*

class ContentFragment : BaseMVPFragment<ContentPresenterImpl>(), ContentContract.View{

    companion object{
        fun newInstance(type: ThreeDimensionalType): Fragment = ContentFragment().apply {
            val bundle = Bundle()
            bundle.putInt("ordinal",type.ordinal)
            arguments = bundle
        }
    }

    private val mPresenter by lazy { ContentPresenterImpl(this) }
    override fun getPresenter(): ContentPresenterImpl = mPresenter

    private val typeLazy by lazy {
        // If the arguments are missing, the ordinal falls back to 0, so the first enum constant is
        // used.
        val ordinal = arguments?.getInt("ordinal") ?: 0
        ThreeDimensionalType.values()[ordinal]
    }

    private val type
        get() = typeLazy

    private val articleController by lazy {
        ArticleController(linearRecommend)
    }

    private val paramsProvider by lazy {
        // This throws ClassCastException if the fragment is not nested in a parent that implements
        // CallosumParamsProviderIm.
        parentFragment as CallosumParamsProviderIm
    }

    private val allDataMap by lazy {
        // The JSON is parsed once per fragment instance into a two-level map: type name, then
        // half-week key, then the percentile row.
        val jsonStr = AssetsUtil.getJsonStr2("pzt2.json")
        val collectionType = object : TypeToken<HashMap<String, HashMap<String, CallosumBrokenBeen>>>(){}.type
        Gson().fromJson<HashMap<String, HashMap<String, CallosumBrokenBeen>>>(jsonStr, collectionType)
    }

    private val dataMap by lazy {
        // This is null when the table has no entry for this type, and then tv2 stays empty.
        allDataMap[type.toString()]
    }

    override fun getLayoutId(): Int = R.layout.fragment_small_tool_callosum_three_content

    override fun initView(view: View) {
        super.initView(view)

        mThreeDimensionalBrokenLineView.type = type
        // A selected toggle means its section is hidden: tapping shows the section, labels it
        // "收起", then flips the state, and the next tap hides it again.
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (it.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }

        // The source toggle starts selected, so its first tap shows linearSource, while the other
        // two toggles hide their sections on the first tap.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvSourceController.text = if (it.isSelected) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected
        }

        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvDefinitionController.text = if (it.isSelected) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }

        ivExplain.setOnClickListener {
            CheckBigPictureDialog().show(childFragmentManager,
                listOf(ImaBeen("", R.mipmap.callosum_three1)), 0)
        }

        // The articles arrive asynchronously through showArticles.
        getPresenter().loadArticles("28")
    }

    override fun lazyLoad() {
        addBrokenData()
        showMeasureResult()
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }

    private fun addBrokenData(){
        val pointList = arrayListOf<PointIm>()

        paramsProvider.getParamsList().forEach {params ->
            val point = object : PointIm {
                // Day is added as a fraction of a week, so week 20 day 3 gives x ≈ 20.43.
                override fun getXValue(): Float
                    = params.week.toFloat() + params.day / 7f
                // A missing measurement is plotted at 0.
                override fun getYValue(): Float
                    = params.getMeasureValue(type) ?: 0f
            }

            pointList.add(point)
        }

        mThreeDimensionalBrokenLineView.pointList = pointList
    }

    private fun showMeasureResult(){
        // With no selected parameters, both result texts keep their previous values.
        val params = paramsProvider.getSelectedParams() ?: return

        val floatValue = params.getMeasureValue(type)
        tv1.text = floatValue?.toString() ?: ""

        // A missing measurement is compared as 0 below, even though tv1 shows blank.
        val messung = floatValue ?: 0f

        // For example, week 12 day 3 looks up "12.0" and week 12 day 4 looks up "12.5".
        val week = params.week
        val day = params.day
        // 孕周按半周取整，作为百分位表的键
        val weekDay = if (day <= 3) "$week.0" else "$week.5"

        tv2.text = dataMap?.get(weekDay)?.run {
            val p5Value = P5.toFloat()
            P50.toFloat()
            val p95Value = P95.toFloat()
            // For example, with P5=1.2 and P95=2.0, a value of 1.5 gives "<P95且>P5", while 2.0
            // itself still counts as inside the range.
            if (messung<p5Value) "<P5"
            else if (messung in p5Value..p95Value) "<P95且>P5"
            else if (messung > p95Value) ">P95"
            else ""
        }?:""
    }

    fun onEmptyData() {
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        // This refreshes in the same order as lazyLoad whenever the parameters change.
        if (msgEvent.event == MsgEvent.SMALL_TOOL_CALLOSUM){
            addBrokenData()
            showMeasureResult()
        }
    }
}
