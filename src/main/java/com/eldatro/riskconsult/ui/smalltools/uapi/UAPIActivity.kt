/*
 * Shows a calculator screen for the umbilical artery pulsatility index and charts every value
 * entered. The button handler reads the week, day and PI fields and fills the shared params
 * object. It also appends a chart point, then asks the presenter to calculate. The presenter
 * answers through showResult and showArticles, and articles are also requested once on start. Each
 * collapsible panel keeps its state in the header's isSelected flag, and the radio group chooses
 * whether the chart and the explanation show percentile or z-score.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIParamsBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.ui.smalltools.uapi.history.UAPIHistoryActivity
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.uapi.UAPIBrokenLineView

import kotlinx.android.synthetic.main.activity_small_tool_uapi.*

class UAPIActivity : BaseMVPActivity<UAPIPresenterImpl>(), UAPIContract.View {

    companion object {
        /**
         * The intent is built from the application context, so it carries no link to the caller's
         * activity.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, UAPIActivity::class.java))
        }
    }

    // Created lazily, and getPresenter returns this same instance, so the base class and this
    // screen share one presenter.
    private val mPresenter by lazy { UAPIPresenterImpl(this) }
    private val params by lazy { UAPIParamsBeen() }
    // Points build up over every successful calculation while the activity lives and are never
    // cleared, so the chart holds each input entered since the screen opened.
    private val pointList by lazy { arrayListOf<PointIm>() }
    // Lazy so that linearRecommend is looked up only after the layout has been set.
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }

    override fun showArticles(list: List<SmallToolsArticleBeen>) {
        articleController.setData(list)
    }

    override fun getRightClickListener(): View.OnClickListener? =
        View.OnClickListener {
            UAPIHistoryActivity.start(this,UAPIHistoryActivity.From.UAPI)
        }

    // Called by the presenter with the computed result: the raw PI, the percentile text and the z
    // text.
    override fun showResult(been: PulseResultBeen) {
        tv1.text = been.measurementsValue.toString()
        tv2.text = been.getPercentileStr()
        tv3.text = been.getZValue()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        // When isSelected is true the panel counts as collapsed: a click shows it, sets the
        // collapse label and clears the flag, and the next click reverses this.
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if (tvBrokenLine.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }
        // Starting selected makes the source panel count as collapsed, so the first click expands
        // it.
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
        // Changes what the chart plots and which explanation group is visible.
        mRadioGroup2.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rbt1 -> {
                    mUAPIBrokenLineView.resultType = UAPIBrokenLineView.ResultType.Percentile
                    mGroup2.visibility = View.GONE
                    mGroup1.visibility = View.VISIBLE
                }
                R.id.rbt2 -> {
                    mUAPIBrokenLineView.resultType = UAPIBrokenLineView.ResultType.ZScore
                    mGroup2.visibility = View.VISIBLE
                    mGroup1.visibility = View.GONE
                }
            }
        }
        mButton.setOnClickListener {
            closeKeyBord()
            // Puts the result panel in its expanded state, which matches the toggle rule above.
            // This happens before any parsing.
            csResult.visibility = View.VISIBLE
            tvBrokenLine.text = "收起"
            tvBrokenLine.isSelected = false
            mUAPIBrokenLineView.visibility = View.VISIBLE
            linearResult.visibility = View.VISIBLE
            linearRecommend.visibility = View.VISIBLE

            // Articles are reloaded with the same type as on first load.
            val type = "26"
            mPresenter.loadArticles(type)
            val week = edtWeek.text.toString()
            val day = edtDay.text.toString()
            val pi = edtPI.text.toString()
            // All three fields are parsed before params changes. An empty or non-numeric field
            // throws here, which leaves params and the chart untouched and skips the calculation,
            // though the panels shown above stay visible.
            try {
                val week1 = week.toInt()
                val day1 = day.toInt()
                val pi1 = pi.toFloat()
                params.week = week1
                params.day = day1
                params.measureVal = pi1
                pointList.add(object : PointIm {
                    // X is gestational age in weeks with the days as a fraction, so week 30 day 3
                    // gives 30 + 3/7 ≈ 30.43.
                    override fun getXValue(): Float = week1.toFloat() + day1.toFloat() / 7f
                    override fun getYValue(): Float = pi1
                })
                mPresenter.calculate(params)
                // The same growing list object is handed to the view after each calculation.
                mUAPIBrokenLineView.dataList = pointList
            }catch (e:Exception){
                e.printStackTrace()
                LogUtils.e("',")
            }
        }
        mPresenter.loadArticles("26")
    }

    override fun showEmpty() {}

    override fun getLayoutId(): Int = R.layout.activity_small_tool_uapi

    override fun getRightText(): CharSequence? = "历史计算"
    override fun getTitleText(): CharSequence? = "脐动脉搏动指数（UA PI）"

    override fun getPresenter(): UAPIPresenterImpl = mPresenter
}
