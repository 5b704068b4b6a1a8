/*
 * Hosts the TCD chart screen: initView creates the LineViewController once the view exists, then
 * wires up a chart-type radio group and a calculate button. The button reads week, day and
 * measurement, turns them into fractional weeks, and derives a z-score from the controller's mean
 * and deviation curves. It shows the rounded measurement, percentile and z-score, plots the point,
 * submits the values through the presenter and requests articles. Presenter callbacks land in
 * showSaved, which does nothing, and in showArticles, which reveals the recommendation area and
 * fills it.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.twodimensional

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.smalltools.ToolHelper
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.ToolLineView

import java.math.RoundingMode
import java.text.NumberFormat

/**
 * description TCD 2维图表
 */
class TwoDimensionalFragment
	: BaseMVPFragment<TwoDimensionalPresenterImpl>(),
	TwoDimensionalContract.View {
	companion object {
		fun newInstance(): Fragment {
			return TwoDimensionalFragment()
		}
	}

	// Set in initView; reading it before then throws UninitializedPropertyAccessException.
	private lateinit var lineViewController: LineViewController

	override fun getLayoutId()
			= R.layout.fragment_tcd_two

	override fun getPresenter() = mPresenter
	// Created on first access, with this fragment as the view the presenter reports to.
	private val mPresenter: TwoDimensionalPresenterImpl by lazy {
		TwoDimensionalPresenterImpl(this)
	}

	override fun initView(view: View) {
		super.initView(view)
		// LineViewController's init looks up views through requireView(), so it can only be built
		// after the fragment has a view, which is why it is created here.
		lineViewController = LineViewController(this)
		// Sets the chart type to 0 when rbt1 is checked and to 1 for any other button.
		requireView().findViewById<RadioGroup>(R.id.mRadioGroup2).setOnCheckedChangeListener { group, checkedId ->
			if (checkedId == R.id.rbt1)
				requireView().findViewById<ToolLineView>(R.id.mToolLineView).type = 0
			else
				requireView().findViewById<ToolLineView>(R.id.mToolLineView).type = 1
		}

		// An empty or non-numeric week or measurement stops here, so nothing is calculated,
		// plotted or submitted; an empty day counts as 0.
		requireView().findViewById<Button>(R.id.mButton).setOnClickListener {
			val week = try {
				requireView().findViewById<EditText>(R.id.edtWeek).text.toString().toInt()
			} catch (e: Exception) {
				e.printStackTrace()
				return@setOnClickListener
			}
			val day = try {
				requireView().findViewById<EditText>(R.id.edtDay).text.toString().toInt()
			} catch (e: Exception) {
				e.printStackTrace()
				0
			}
			val pi = try {
				requireView().findViewById<EditText>(R.id.edtPI).text.toString().toFloat()
			} catch (e: Exception) {
				e.printStackTrace()
				return@setOnClickListener
			}
			// Day becomes a fraction of a week: week 20, day 3 gives 20 + 3/7 ≈ 20.43; day is not
			// limited, so day 10 adds more than a week.
			val weeks =
				day.toDouble() / 7f + week
			val m = lineViewController.percentileMean(weeks)//这周的均值
			val sd = lineViewController.sdOffset(weeks)//这周的标准差
			// The z-score is the measurement's distance from the mean in deviations: week 20, day
			// 0, pi 22 gives m ≈ 20.26, sd ≈ 1.026 and z ≈ 1.70, which is then converted to a
			// percentage.
			val percent = ToolHelper.getInstance().zScoreToPercent((pi - m) / sd)
			// All three displayed strings pass through formatNumber's one-decimal rounding, so the
			// text shown matches what is submitted.
			val tcd = formatNumber(pi.toDouble())
			val percentText = "${formatNumber(percent)}%"
			val zValue = formatNumber((pi - m) / sd)
			val tcdParams =
				TCDParams(1, week, day, tcd, percentText, zValue)
			requireView().findViewById<TextView>(R.id.tv1).text = tcd
			requireView().findViewById<TextView>(R.id.tv2).text = percentText
			requireView().findViewById<TextView>(R.id.tv3).text = zValue
			// The chart gets the unrounded weeks and measurement, not the formatted text.
			lineViewController.addPoint(weeks.toFloat(),pi)
			mPresenter.submitParams(tcdParams)
			mPresenter.loadArticles("36")
			closeKeyBord(requireView().findViewById(R.id.edtWeek))
		}
	}

	override fun initData() {

	}

	override fun onRetry() {

	}

	// Uses the default locale's separators and at most b fraction digits, rounding half up: 1.6955
	// becomes 1.7 and 22.0 becomes 22.
	private fun formatNumber(value: Double,b:Int = 1):String{
		val nf = NumberFormat.getNumberInstance()
		//设置小数点后最多保留的位数
		nf.maximumFractionDigits = b
		nf.roundingMode = RoundingMode.HALF_UP
		return nf.format(value)
	}

	override fun showSaved(saved: Boolean) {}
	override fun onDestroyView() {
		super.onDestroyView()
	}
	// Built on the first showArticles call and bound to the recommendation layout found in the
	// view at that moment.
	private val articleController: ArticleController by lazy {
		val linear = requireView().findViewById<LinearLayout>(R.id.linearRecommend)
		ArticleController(linear)
	}
	override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {
		val linear = requireView().findViewById<LinearLayout>(R.id.linearRecommend)
		linear.visibility = View.VISIBLE
		articleController.setData(result)
	}
}
