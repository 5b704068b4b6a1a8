/*
 * Shows one corpus callosum measurement passed in through the arguments, ranks it against a P5/P95
 * table read from the asset file pzt1.json for its gestational week, and plots it as a single
 * point on the broken-line chart. initView wires three expand/collapse toggles and the two
 * explanation images, then asks the presenter for articles. The presenter answers through
 * showArticles, which reveals the recommendation section and fills it through a lazily built
 * ArticleController.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.details.two

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.utils.AssetsUtil
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumBrokenBeen
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm
import kotlinx.android.synthetic.main.fragment_small_tool_callosum_details_two.*

class TwoFragment : BaseMVPFragment<TwoPresenterImpl>(), TwoContract.View {
    companion object {
        fun newInstance(data: CallosumHistoryBeen): Fragment {
            // The record goes under the key "data", which initView reads back with the same key.
            val fragment = TwoFragment();fragment.arguments = Bundle().apply {
                putParcelable("data", data)
            };return fragment
        }
    }

    // Parsed on first access only, from the first use in initView; keys are week numbers as
    // strings, so a week missing from the JSON gives null.
    private val dataMap by lazy {
        val content = AssetsUtil.getJsonStr2("pzt1.json")
        Gson().fromJson<HashMap<String, CallosumBrokenBeen>>(
            content,
            object : TypeToken<HashMap<String, CallosumBrokenBeen>>() {}.type
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_small_tool_callosum_details_two

    override fun getPresenter() = mPresenter
    private val mPresenter: TwoPresenterImpl by lazy { TwoPresenterImpl(this) }

    override fun initView(view: View) {
        super.initView(view)
        // Each toggle reads isSelected before flipping it. This view starts unselected, so the
        // first tap hides csResult and shows "展开". The next tap shows it again with "收起".
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (it.isSelected) { "收起" } else { "展开" }
            tvBrokenLine.isSelected = !it.isSelected
        }

        // Starting selected makes the first tap show linearSource, the opposite of the other two
        // toggles.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvSourceController.text = if (it.isSelected) { "收起" } else { "展开" }
            tvSourceController.isSelected = !it.isSelected
        }

        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvDefinitionController.text = if (it.isSelected) { "收起" } else { "展开" }
            tvDefinitionController.isSelected = !it.isSelected
        }

        arguments?.getParcelable<CallosumHistoryBeen>("data")?.let { been ->
            tvGA.text = been.getGA()
            tvLength.text = been.getLength()
            tv1.text = been.getLength()
            val len = been.callosityLen
            val week = been.week
            // Place the measured length against the P5/P95 reference of its gestational week
            tv2.text = dataMap[week.toString()]?.let { bean ->
                val p5 = bean.P5.toFloat()
                bean.P50.toFloat()
                val p95 = bean.P95.toFloat()
                // Both bounds fall in the middle range. With P5 = 4.0, P95 = 6.0 and a length of
                // 6.0, the result is "<P95且>P5". The else branch is reached only when a comparison
                // fails, as with NaN.
                when {
                    len < p5 -> "<P5"
                    len in p5..p95 -> "<P95且>P5"
                    len > p95 -> ">P95"
                    else -> ""
                }
            } ?: ""

            // The chart gets exactly one point: x is the week, y the measured length.
            mTwoDimensionalBrokenLineView.pointList = mutableListOf(object : PointIm {
                override fun getXValue(): Float { return been.week.toFloat() }
                override fun getYValue(): Float { return been.callosityLen }
            })
        }

        ivExplain1.setOnClickListener {
            // Opens the dialog on index 0 of a one-image list.
            CheckBigPictureDialog().show(childFragmentManager, mutableListOf(ImaBeen("", R.mipmap.callosum_two1)), 0)
        }
        ivExplain2.setOnClickListener {
            CheckBigPictureDialog().show(childFragmentManager, mutableListOf(ImaBeen("", R.mipmap.callosum_two2)), 0)
        }

        // Results come back asynchronously through showArticles.
        mPresenter.loadArticles("28")
    }

    fun onReady() {}
    override fun initData() {}

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        // The section stays as the layout declares it until articles arrive.
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }

    // Built on the first showArticles call, bound to linearRecommend.
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }
}
