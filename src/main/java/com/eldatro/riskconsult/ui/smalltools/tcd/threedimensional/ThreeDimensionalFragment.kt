/*
 * Runs the TCD calculator screen. initView builds a LineViewController over this fragment's chart
 * and indicator views. The button handler reads week, day and measurement, scores the measurement
 * against the controller's regressions, shows the results, plots the point and gives the formatted
 * values to the presenter to save and to load articles. The radio group switches the chart type,
 * and returned articles reveal the recommendation list and fill it through a lazily created
 * ArticleController.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.threedimensional

import android.view.View
import androidx.fragment.app.Fragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.smalltools.ToolHelper
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import java.math.RoundingMode
import java.text.NumberFormat
import kotlinx.android.synthetic.main.fragment_tcd_three.*

class ThreeDimensionalFragment :
    BaseMVPFragment<ThreeDimensionalPresenterImpl>(),
    ThreeDimensionalContract.View {

    companion object {
        fun newInstance(): Fragment {
            return ThreeDimensionalFragment()
        }
    }

    // Created in initView because its constructor reads mToolLineView and mLineIndicator; every
    // button click then uses it.
    private lateinit var lineViewController: LineViewController

    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { ThreeDimensionalPresenterImpl(this) }
    private val articleController by lazy { ArticleController(linearRecommend) }

    override fun showSaved(saved: Boolean) {
    }

    override fun onRetry() {
    }

    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_tcd_three

    override fun initView(view: View) {
        super.initView(view)
        lineViewController = LineViewController(this)
        // rbt1 selects chart type 0, and any other checked id, including −1 when the group is
        // cleared, selects type 1.
        mRadioGroup2.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbt1 -> mToolLineView.type = 0
                else -> mToolLineView.type = 1
            }
        }
        mButton.setOnClickListener {
            // An empty or non-numeric week or measurement stops here, so nothing is calculated,
            // plotted or submitted; an empty day counts as 0.
            val week = try {
                edtWeek.text.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                return@setOnClickListener
            }
            val day = try {
                edtDay.text.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            val pi = try {
                edtPI.text.toString().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                return@setOnClickListener
            }
            // Days are folded into fractional weeks with floating-point division, so week 20, day
            // 3 gives x ≈ 20.43.
            val x = week + (day / 7.0)


            val mean = lineViewController.meanAtWeek(x)
            val sd = lineViewController.sdAtWeek(x)
            // For example, pi = 22 at x = 20 gives (22 − 20.47) / 0.872 ≈ 1.76, which is shown as
            // "1.8".
            val zScore = (pi - mean) / sd
            val percent = ToolHelper.getInstance().zScoreToPercent(zScore)

            val numberR = formatNumber(pi.toDouble())
            val percentR = formatNumber(percent) + "%"
            val zScoreR = formatNumber(zScore)

            // The presenter receives the same locale-formatted strings that the screen shows, not
            // the raw numbers.
            val tcdParams = TCDParams(2, week, day, numberR, percentR, zScoreR)
            tv1.text = numberR
            tv2.text = percentR
            tv3.text = zScoreR
            lineViewController.addPoint(x.toFloat(), pi)
            mPresenter.submitParams(tcdParams)
            mPresenter.loadArticles("36")

            closeKeyBord(edtWeek)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }

    // Uses the default locale's separators and grouping, rounds half up to at most complete
    // decimals and drops trailing zeros, so 1.756 becomes "1.8" and 20.0 becomes "20".
    fun formatNumber(number: Double, complete: Int = 1): String {
        val format = NumberFormat.getNumberInstance()
        format.maximumFractionDigits = complete
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(number)
    }
}
