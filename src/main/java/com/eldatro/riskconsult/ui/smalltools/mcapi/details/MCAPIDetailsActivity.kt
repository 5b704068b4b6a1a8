/*
 * Shows one saved MCAPI history record. start puts the record into the Intent under "data", and
 * initView reads it back lazily. initView fills the text fields from the record and plots it as a
 * single point on the broken-line view. It also wires three expand/collapse toggles and a radio
 * group that switches the result type. Finally it asks the presenter for articles with "27", and
 * the list comes back through showArticles.
 */
package com.eldatro.riskconsult.ui.smalltools.mcapi.details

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

import kotlinx.android.synthetic.main.activity_small_tool_mcapi_details.*

class MCAPIDetailsActivity :
    BaseMVPActivity<MCAPIDetailsPresenterImpl>(),
    MCAPIDetailsContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: MCAPIDetailsPresenterImpl by lazy { MCAPIDetailsPresenterImpl(this) }
    override fun getLayoutId(): Int = R.layout.activity_small_tool_mcapi_details
    override fun getTitleText(): CharSequence? = "详情"
    override fun initInjector() {
    }

    companion object {
        fun start(context: Context, data: UAPIHistoryBeen) {
            val intent = Intent(context, MCAPIDetailsActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    // The extra key must stay the same as the one start writes, or this lookup finds nothing.
    private val data: UAPIHistoryBeen by lazy { intent.getParcelableExtra<UAPIHistoryBeen>("data") }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mUAPIBrokenLineView.type = UAPIBrokenLineView.Type.MCAPI

        //布局展开
        linearResult.apply {
            visibility = View.VISIBLE
        }
        // Each toggle reads its selected state from before the click and then flips it.
        // tvBrokenLine starts unselected, so its first click hides csResult and sets the label to
        // "展开". The second click shows it again.
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if (tvBrokenLine.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }

        // Because this toggle starts selected, its first click shows linearSource and sets the
        // label to "收起", the opposite of the other two toggles.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvSourceController.text = if (it.isSelected) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected
        }

        // This toggle starts unselected like tvBrokenLine, so its first click hides
        // csInterpretation.
        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvDefinitionController.text = if (it.isSelected) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }

        with(data) {
            tvGA.text = GAStr
            tvMeasure.text = measureStr
            // tv1 repeats the measurement already shown in tvMeasure; tv2 and tv3 give the
            // percentile and z-score strings.
            tv1.text = measureStr
            tv2.text = percentStr
            tv3.text = zScoreStr
        }


        // rbt1 pairs the Percentile curve with mGroup1, and rbt2 pairs ZScore with mGroup2. Any
        // other id changes nothing, so the layout sets the starting state.
        mRadioGroup2.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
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
        // The list holds one point. x is the week plus the day as a fraction of a week, so week
        // 20, day 3 gives 20 + 3/7 ≈ 20.43. y is measureVal.
        val dataList = arrayListOf<PointIm>()
        dataList.add(data.let {
            object : PointIm {
                override fun getXValue(): Float {
                    return it.week + it.day / 7f
                }

                override fun getYValue(): Float {
                    return it.measureVal
                }

            }
        })
        mUAPIBrokenLineView.dataList = dataList
        // The result arrives later through showArticles, which makes linearRecommend visible only
        // once articles are returned.
        mPresenter.loadArticles("27")
    }

    // The controller is created lazily on the first showArticles, after the layout and
    // linearRecommend already exist.
    private val articleController by lazy { ArticleController(linearRecommend) }
    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }
}
