/*
 * Shows one history record handed over through the launching intent: it fills the text fields from
 * it, plots it as a single point on a broken-line chart that can switch between percentile and
 * z-score, and lets three sections be collapsed and expanded. start() must be used to open the
 * screen, because it stores the record under the "data" key that dataLazy reads in initView.
 * Article loading is asked of the presenter at the end of initView, and the answer comes back
 * through showArticles.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm
import com.eldatro.riskconsult.widget.brokenline.uapi.UAPIBrokenLineView
import kotlinx.android.synthetic.main.activity_small_tool_uapi_details.*

class UAPIDetailsActivity: BaseMVPActivity<UAPIDetailsPresenterImpl>(), UAPIDetailsContract.View{

    // The record is read only on first use, in initView, from the extra that start() wrote.
    private val dataLazy = lazy {
        intent.getParcelableExtra<UAPIHistoryBeen>("data")
    }

    private val presenterLazy = lazy { UAPIDetailsPresenterImpl(this) }

    // Created only when articles arrive, so the controller binds linearRecommend only if there is
    // something to show.
    private val articleControllerLazy = lazy{
        ArticleController(
            linearRecommend
        )
    }

    companion object{
        fun start(context: Context, data: UAPIHistoryBeen){
            context.startActivity(Intent(context, UAPIDetailsActivity::class.java).apply {
                putExtra("data", data)
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_small_tool_uapi_details

    override fun getTitleText(): CharSequence? = "详情"

    override fun getPresenter(): UAPIDetailsPresenterImpl = presenterLazy.value

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        linearResult.visibility = View.VISIBLE
        // In each toggle a selected header means its section is hidden. The first click on an
        // unselected header hides the section, shows the expand label and sets selected; the next
        // click reverses all three.
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (it.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }

        // Starting this one selected makes its first click show linearSource instead of hiding it.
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

        val data = dataLazy.value

        tvGA.text = data.GAStr
        tvMeasure.text = data.measureStr
        tv1.text = data.measureStr
        tv2.text = data.percentStr
        tv3.text = data.zScoreStr

        // Switches the chart's result type and which label group is visible. An id other than rbt1
        // or rbt2 changes nothing.
        mRadioGroup2.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rbt1->{
                    mUAPIBrokenLineView.resultType = UAPIBrokenLineView.ResultType.Percentile
                    mGroup2.visibility = View.GONE
                    mGroup1.visibility = View.VISIBLE
                }
                R.id.rbt2->{
                    mUAPIBrokenLineView.resultType = UAPIBrokenLineView.ResultType.ZScore
                    mGroup2.visibility = View.VISIBLE
                    mGroup1.visibility = View.GONE
                }
            }
        }

        mUAPIBrokenLineView.dataList = listOf(object : PointIm{

            override fun getXValue(): Float {
                // Weeks plus days as a fraction of a week, e.g. week 20, day 3 gives 20 + 3/7 ≈
                // 20.43.
                return data.week + data.day/7f
            }

            override fun getYValue(): Float {
                return data.measureVal.toFloat()
            }

        })

        getPresenter().loadArticles("26")
    }

    override fun initData() {
    }

    // The recommend section is only made visible once articles come back.
    override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleControllerLazy.value.setData(result)
    }
}
