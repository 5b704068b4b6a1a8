/*
 * Drives a screen where the user enters a gestational week, an optional day and a callosity
 * length. Each valid entry is added to a line chart and passed to the presenter, whose result
 * later fills two text views. Three toggle buttons show or hide the result, source and
 * interpretation sections, and each one reads its selected state before flipping it. Recommended
 * articles are requested during view setup and are rendered by an ArticleController once they
 * arrive.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.twodimensional

import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm

import kotlinx.android.synthetic.main.fragment_small_tool_callosum_two_dimensional.*

class TwoDimensionalFragment :
    BaseMVPFragment<TwoDimensionalPresenterImpl>(), TwoDimensionalContract.View {

    companion object {
        fun newInstance(): Fragment {
            return TwoDimensionalFragment()
        }
    }

    private val mPresenter by lazy { TwoDimensionalPresenterImpl(this) }
    override fun getPresenter(): TwoDimensionalPresenterImpl = mPresenter

    fun onResumeView() {}
    override fun showEmpty() {}
    override fun getLayoutId(): Int = R.layout.fragment_small_tool_callosum_two_dimensional

    // Holds every submitted point while the fragment lives. Nothing here clears it, so the chart
    // keeps all entries made so far, including repeated weeks.
    private val pointList by lazy { mutableListOf<PointIm>() }

    override fun initView(view: View) {
        super.initView(view)
        tvBrokenLine.setOnClickListener {
            // Visibility is decided from the state before the toggle, so selected means collapsed.
            // A click while selected shows the section and sets the label to collapse ("收起"), then
            // clears the selection.
            csResult.visibility = if (tvBrokenLine.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text = if (tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }
        // The source section starts selected, so its first click shows linearSource. The other two
        // start unselected, so their first click hides their section.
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

        mButton.setOnClickListener {
            val params = CallosumParamsBeen(1)
            val week = edtWeek.text.toString()
            val day = edtDay.text.toString()
            val callosityLen = edtCallosityLen.text.toString()
            // Week and length must parse, and an empty day becomes 0. A blank week, or a week such
            // as "12.5", throws before the add, so no point is plotted, nothing is submitted and
            // the toast is shown instead.
            try {
                params.week = week.toInt()
                params.day = if (TextUtils.isEmpty(day)) 0 else day.toInt()
                params.callosityLen = callosityLen.toFloat()
                // The point is plotted before submitting, so the chart updates even if the later
                // submit fails.
                pointList.add(CallosumPoint(params))
                mTwoDimensionalBrokenLineView.pointList = pointList
                getPresenter().submit(params)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "请输入正确的数值", Toast.LENGTH_SHORT).show()
            }
        }
        ivExplain1.setOnClickListener {
            CheckBigPictureDialog().show(childFragmentManager, mutableListOf(ImaBeen("", R.mipmap.callosum_two1)), 0)
        }
        ivExplain2.setOnClickListener {
            CheckBigPictureDialog().show(childFragmentManager, mutableListOf(ImaBeen("", R.mipmap.callosum_two2)), 0)
        }
        getPresenter().loadArticles("28")
    }

    // Created on the first showArticles call, and bound to linearRecommend from the current view.
    private val articleController by lazy { ArticleController(linearRecommend) }
    override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }

    // tv1 echoes the measured length and tv2 shows the percentile band label.
    override fun showPulseResult(result: PulseResultBeen) {
        LogUtils.e("result->$result", "TwoDimensionalFragment")
        tv1.text = result.measurementsValue.toString()
        tv2.text = result.percentile
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
