/*
 * Runs the screen where the user enters a gestational week, a day and a middle cerebral artery PI
 * value, then shows the computed percentile and Z score, a chart of entered points and recommended
 * articles. Each button press parses the three inputs into one shared params object, appends a
 * point to a list the chart draws, and hands params to the presenter's fetchResult. Results come
 * back through showPulseResult and showArticles. Articles for category "27" are requested once
 * when the view is set up and again on every press.
 */
package com.eldatro.riskconsult.ui.smalltools.mcapi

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

import kotlinx.android.synthetic.main.activity_small_tool_mcapi.*

/**
 * Description:大脑中动脉搏动指数
 */
class MCAPIActivity :
    BaseMVPActivity<MCAPIPresenterImpl>(),
    MCAPIContract.View {
    companion object {
        /**
         * Builds the intent against the application context and passes no extras, so the screen
         * always opens empty.
         */
        fun start(context: Context) {
            val starter = Intent(context.applicationContext, MCAPIActivity::class.java)
            context.startActivity(starter)
        }
    }

    // Created on first access. getPresenter returns this same instance, so every call in the
    // activity goes to one presenter.
    private val mPresenter: MCAPIPresenterImpl by lazy { MCAPIPresenterImpl(this) }
    override fun getPresenter(): MCAPIPresenterImpl = mPresenter

    override fun getTitleText(): CharSequence? = "大脑中动脉搏动指数（MCA PI）"
    override fun getRightText(): CharSequence? = "历史计算"

    override fun getLayoutId(): Int = R.layout.activity_small_tool_mcapi

    override fun initData() {
    }

    // Created on first use. It wraps linearRecommend, so it needs the inflated layout.
    private val articleController by lazy { ArticleController(linearRecommend) }
    override fun showArticles(list: List<SmallToolsArticleBeen>) = articleController.setData(list)

    // The "历史计算" right-hand title action opens the shared history screen, tagged as coming from
    // MCAPI.
    override fun getRightClickListener(): View.OnClickListener? =
        View.OnClickListener { UAPIHistoryActivity.start(this, UAPIHistoryActivity.From.MCAPI) }

    // Fills the three result text views: the raw PI value, the percentile string and the Z-value
    // string, each as formatted by PulseResultBeen.
    override fun showPulseResult(been: PulseResultBeen) {
        tv1.text = "${been.measurementsValue}"
        tv2.text = been.getPercentileStr()
        tv3.text = been.getZValue()
    }

    // One object is reused for every calculation. Each successful press overwrites week, day and
    // measureVal, and the model then writes zScore and percent into it.
    private val params: UAPIParamsBeen by lazy { UAPIParamsBeen() }
    // Gains one point per successful press and is never cleared. The chart therefore shows every
    // value entered while the screen is open, repeats included.
    private val pointList: MutableList<PointIm> by lazy { mutableListOf<PointIm>() }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mUAPIBrokenLineView.type = UAPIBrokenLineView.Type.MCAPI
        // Selected means the panel is collapsed: a click shows csResult if selected and hides it
        // otherwise, then flips the flag and the "收起"/"展开" label.
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if(tvBrokenLine.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if(tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }
        // Starting selected means the first click expands linearSource.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.visibility = if(it.isSelected) View.VISIBLE else View.GONE
            tvSourceController.text = if(it.isSelected) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected
        }
        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if(it.isSelected) View.VISIBLE else View.GONE
            tvDefinitionController.text = if(it.isSelected) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }
        // Switches the chart between percentile and Z-score mode and shows the matching label
        // group.
        mRadioGroup2.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rbt1 -> {
                    mUAPIBrokenLineView.resultType = UAPIBrokenLineView.ResultType.Percentile
                    mGroup1.visibility = View.VISIBLE
                    mGroup2.visibility = View.GONE
                }
                R.id.rbt2 -> {
                    mUAPIBrokenLineView.resultType = UAPIBrokenLineView.ResultType.ZScore
                    mGroup1.visibility = View.GONE
                    mGroup2.visibility = View.VISIBLE
                }
            }
        }
        // The result panels are shown and articles are requested before the inputs are parsed, so
        // they appear even when parsing fails.
        mButton.setOnClickListener {
            closeKeyBord()
            csResult.visibility = View.VISIBLE
            tvBrokenLine.text = "收起"
            tvBrokenLine.isSelected = false
            mUAPIBrokenLineView.visibility = View.VISIBLE
            linearResult.visibility = View.VISIBLE
            linearRecommend.visibility = View.VISIBLE
            getPresenter().loadArticles("27")//27（大脑中动脉搏动指数）
            val weekStr = edtWeek.text.toString()
            val dayStr = edtDay.text.toString()
            val piStr = edtPI.text.toString()
            // Empty or non-numeric input throws in toInt or toFloat before any assignment. The
            // catch therefore leaves params, pointList and the chart unchanged.
            try {
                val week = weekStr.toInt()
                val day = dayStr.toInt()
                val measureVal = piStr.toFloat()
                params.week = week
                params.day = day
                params.measureVal = measureVal
                pointList.add(
                    object : PointIm {
                        // X is gestational age in weeks. For example, week 30 and day 3 give 3/7 +
                        // 30 ≈ 30.43.
                        override fun getXValue(): Float = day / 7f + week
                        override fun getYValue(): Float = measureVal
                    }
                )
                getPresenter().fetchResult(params)
                // Reassigns the same growing list so the chart picks up the new point.
                mUAPIBrokenLineView.dataList = pointList
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e("',")
            }
        }
        getPresenter().loadArticles("27")//27（大脑中动脉搏动指数）
    }
}
