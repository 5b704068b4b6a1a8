/*
 * Shows one pulse measurement record, passed in the launching Intent, together with recommended
 * articles. initView reads the record, fills the text views, gives the chart its type and one
 * point, and wires a radio group and three show/hide toggles. It then asks the presenter for
 * articles, and the list comes back later through showArticles. The record must be stored in the
 * extra by startActivity, because every field read in initView depends on it.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.ToolSpulseBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlinx.android.synthetic.main.activity_small_tools_pi_details.*

class PIDetailsActivity : BaseMVPActivity<PIDetailsPresenterImpl>(), PIDetailsContract.View {
    companion object {
        /**
         * Builds the Intent from the application context and stores the record under the "data"
         * key, the same key dataLazy reads back.
         */
        fun startActivity(context: Context, data: ToolSpulseBeen) {
            with(Intent(context.applicationContext, PIDetailsActivity::class.java)) {
                putExtra("data", data)
                context.startActivity(this)
            }
        }
    }

    private val presenterLazy = lazy { PIDetailsPresenterImpl(this) }

    private val dataLazy = lazy { intent.getParcelableExtra<ToolSpulseBeen>("data") }

    private val articleControllerLazy = lazy {
        ArticleController(linearRecommend)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val data = dataLazy.value

        tvPregnancy.text = data.stageStr
        tvXHint.text = data.xHint()
        edtCrl.text = data.xValueStr()
        edtPI.text = data.valueY.toString()
        tvHint2.text = data.brokenName()
        tv1.text = data.valueY.toString()
        tv2.text = data.percentileStr
        tv3.text = data.zValue
        // Type 1 picks the first source text, types 2 and 3 share the second, and any other value
        // falls back to a literal.
        tvSource.text = when(data.type){
            1 -> getString(R.string.small_tools_pi_source_first)
            2, 3 -> getString(R.string.small_tools_pi_source_second)
            else -> "未知"
        }
        // Each button shows its own group, hides the other and sets the chart's viceType to match
        // (1 or 2). Any other id changes nothing.
        mRadioGroup2.setOnCheckedChangeListener { _, currentId ->
            when(currentId){
                R.id.rbt1 -> {
                    mGroup1.visibility = View.VISIBLE
                    mGroup2.visibility = View.GONE
                    mPIBrokenLineView.viceType = 1
                }
                R.id.rbt2 -> {
                    mGroup1.visibility = View.GONE
                    mGroup2.visibility = View.VISIBLE
                    mPIBrokenLineView.viceType = 2
                }
            }
        }
        mPIBrokenLineView.piType = data.type
        // The chart gets a single point whose getters read valueX and valueY from the record on
        // each call.
        mPIBrokenLineView.pointList = mutableListOf(object : PointIm {
            override fun getXValue(): Float = data.valueX

            override fun getYValue(): Float = data.valueY

        })
        linearRecommend.visibility = View.VISIBLE
        // The selected state read before the flip decides the result: if selected, csResult is
        // shown with the first label; if not, it is hidden with the second. The state is then
        // inverted, so clicks alternate.
        tvBrokenLine.setOnClickListener {
            val value = tvBrokenLine.isSelected
            csResult.visibility = if (value) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (value) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }
        // Starting in the selected state means the first click shows tvSource and sets the first
        // label.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            val value = it.isSelected
            tvSource.visibility = if (value) View.VISIBLE else View.GONE
            tvSourceController.text = if (value) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected
        }
        tvDefinitionController.setOnClickListener {
            val value = it.isSelected
            csInterpretation.visibility = if (value) View.VISIBLE else View.GONE
            tvDefinitionController.text = if (value) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }
        // Asks for the recommended articles with the id "18"; the list reaches the screen only
        // when showArticles is called.
        getPresenter().loadArticles("18")
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        articleControllerLazy.value.setData(result)
    }

    override fun getLayoutId(): Int = R.layout.activity_small_tools_pi_details

    override fun getTitleText(): CharSequence? {
        return "详情"
    }

    override fun getPresenter(): PIDetailsPresenterImpl {
        return presenterLazy.value
    }

    override fun initData() {

    }
}
