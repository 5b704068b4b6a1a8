/*
 * Shows one saved UTAPIHistoryBeen record. The start method packs the record into the intent, data
 * unpacks it lazily, and initView uses it to fill the chart, the value fields and three
 * collapsible sections. The record's type decides the chart: it plots a single point either
 * against crlVal or against week plus day, and only the second case gets a percentile/Z-score
 * switch. initView then asks the presenter for articles, and they come back through showArticles
 * into the recommendation list.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.uta.UTABrokenLineView

import kotlinx.android.synthetic.main.activity_small_tool_utapi_details.*

class UTAPIDetailsActivity : BaseMVPActivity<UTAPIDetailsPresenterImpl>(), UTAPIDetailsContract.View {

    companion object{
        /**
         * Callers must use this, or put the record under the same "data" key, because data reads
         * it back by that key.
         */
        fun start(context: Context, data: UTAPIHistoryBeen){
            context.startActivity(
                Intent(context.applicationContext, UTAPIDetailsActivity::class.java)
                    .putExtra("data", data)
            )
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: UTAPIDetailsPresenterImpl by lazy {
        UTAPIDetailsPresenterImpl(this)
    }

    // Lazy, so the intent is read on first use inside initView, after the activity has received
    // it.
    private val data by lazy {
        intent.getParcelableExtra<UTAPIHistoryBeen>("data")
    }

    override fun getLayoutId(): Int =
        R.layout.activity_small_tool_utapi_details

    override fun getTitleText(): CharSequence? =
        "详情"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Each toggle treats isSelected as "next click expands": the section's visibility is set
        // from the flag, the label is swapped, and then the flag is flipped. This one starts
        // unselected, so its first click hides csResult.
        tvBrokenLine.setOnClickListener {
            csResult.isVisible = tvBrokenLine.isSelected
            tvBrokenLine.text = if (tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }
        // Preselected, so the first click shows linearSource instead of hiding it as the other two
        // toggles do.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.isVisible = it.isSelected
            tvSourceController.text = if (it.isSelected){"收起"}else{"展开"}
            tvSourceController.isSelected = !tvSourceController.isSelected
        }
        tvDefinitionController.setOnClickListener {
            csInterpretation.isVisible = it.isSelected
            tvDefinitionController.text = if (it.isSelected){"收起"}else{"展开"}
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }

        // Type 1 plots the point against crlVal and hides the GA, Z-score and result-type
        // controls. Any other type plots against week and shows those controls.
        if(data.type == 1){
            mUTABrokenLineView.type = UTABrokenLineView.Type.BEFORE
            linearCRL.isVisible = true
            linearGA.isVisible = false
            linearZScore.isVisible = false
            mRadioGroup2.isVisible = false
            tv2.text = data.percent
            mUTABrokenLineView.dataList = listOf(
                object : PointIm{
                    override fun getXValue(): Float
                        = data.crlVal.toFloat()
                    override fun getYValue(): Float
                        = data.measureVal.toFloat()
                }
            )
        }else{
            mUTABrokenLineView.type = UTABrokenLineView.Type.AFTER
            linearCRL.isVisible = false
            linearGA.isVisible = true
            linearZScore.isVisible = true
            mRadioGroup2.isVisible = true
            tv2.text = data.getPercentValue()
            tv3.text = data.getZScoreStr()
            // Keeps the chart's result type and the visible result group in step. Ids other than
            // rbt1 and rbt2 change nothing.
            mRadioGroup2.setOnCheckedChangeListener{ _, checkId ->
                when (checkId){
                    R.id.rbt1 -> {
                        mUTABrokenLineView.resultType = UTABrokenLineView.ResultType.Percentile
                        mGroup1.visibility = View.VISIBLE
                        mGroup2.visibility = View.GONE
                    }
                    R.id.rbt2 -> {
                        mUTABrokenLineView.resultType = UTABrokenLineView.ResultType.ZScore
                        mGroup1.visibility = View.GONE
                        mGroup2.visibility = View.VISIBLE
                    }
                }
            }
            mUTABrokenLineView.dataList = listOf(
                object : PointIm{
                    override fun getXValue(): Float
                        = data.week.toFloat() + (data.day.toFloat() / 7)
                    override fun getYValue(): Float
                        = data.measureVal.toFloat()
                }
            )
        }
        edtCrl.text = data.crlVal
        textWeek.text = data.getWeekStr()
        edtPI.text = data.getMeasureValue()
        tv1.text = data.getMeasureValue()

        // Results return through showArticles, which reveals the recommendation list.
        mPresenter.loadArticles("25")
    }

    override fun showArticles(list: List<SmallToolsArticleBeen>) {
        linearRecommend.isVisible = true
        articleController.setData(list)
    }

    override fun initData() {

    }

    // Created on the first showArticles call and bound to linearRecommend, so later calls reuse
    // the same controller.
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }
}
