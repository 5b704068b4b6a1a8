/*
 * Hosts a calculator screen that turns a measured value into a percentile under one of three
 * modes, and shows the outcome, a line chart and recommended articles. A radio group sets piType.
 * piType picks which of three controllers supplies the input and reference points, and it is
 * copied into mPIBrokenLineView. The submit button asks the current controller for a result and
 * passes it to the presenter. The presenter answers through showPoints, showResult and
 * showArticles, which route data to the controllers, the result text views and the article list.
 * Several text toggles use their isSelected flag to remember whether their section is currently
 * hidden.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.activity.FindErrorActivity
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.ui.smalltools.pulse.history.PulseHistoryListActivity
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.controller.FirstController
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.controller.SecondController
import com.eldatro.riskconsult.ui.smalltools.pulse.pi.controller.ThirdController

import kotlinx.android.synthetic.main.activity_calculator_pi.*

class PIActivity : BaseMVPActivity<PIPresenterImpl>(), PIContract.View {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, PIActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_calculator_pi

    override fun getTitleText(): CharSequence? = "静脉导管搏动指数(PI)"

    override fun getRightText(): CharSequence? = "历史计算"

    // Opens the history list with key "18", the same key this screen passes to loadArticles.
    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        PulseHistoryListActivity.start(this, "18")
    }

    // Built on first access and reused afterwards, so getPresenter and every listener share one
    // presenter.
    private val mPresenter by lazy { PIPresenterImpl(this) }

    override fun getPresenter(): PIPresenterImpl = mPresenter

    // Current mode, 1 to 3, starting at 1 and changed only by the first radio group; it selects
    // both the controller the submit button reads and the type passed to the presenter.
    private var piType = 1

    // Each controller is created only when its mode is first used: by a radio change, by a submit
    // in that mode or by a showPoints callback for that type.
    private val firstController by lazy { FirstController(this) }
    private val secondController by lazy { SecondController(this) }
    private val thirdController by lazy { ThirdController(this) }
    // Lazy, so linearRecommend is looked up only when articles first arrive, after the layout has
    // been set.
    private val articleController by lazy { ArticleController(linearRecommend) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Syncs the chart with the default mode before any radio change happens.
        mPIBrokenLineView.piType = piType

        // Switching mode re-initialises that mode's controller views; an unmatched id leaves
        // piType as it was, but the value is still pushed to the chart.
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rbt1 -> {
                    piType = 1
                    firstController.initViews()
                }
                R.id.rbt2 -> {
                    piType = 2
                    secondController.initViews()
                }
                R.id.rbt3 -> {
                    piType = 3
                    thirdController.initViews()
                }
            }
            mPIBrokenLineView.piType = piType
        }

        // Swaps between mGroup1 and mGroup2 and tells the chart which of the two variants to draw
        // through viceType.
        mRadioGroup2.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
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

        // Hides the keyboard first, then submits only for the mode currently held in piType.
        mButton.setOnClickListener {
            closeKeyBord(edtCrl)
            when(piType){
                1 -> {
                    // A null result makes the listener return here, before any result panel is
                    // revealed or articles are reloaded.
                    val result = firstController.getResult() ?: return@setOnClickListener
                    mPresenter.submitParams(result, result.valueX, result.valueY, 1)
                }
                2 -> {
                    val result = secondController.getResult() ?: return@setOnClickListener
                    mPresenter.submitParams(result, result.valueX, result.valueY, 2)
                }
                3 -> {
                    val result = thirdController.getResult() ?: return@setOnClickListener
                    mPresenter.submitParams(result, result.valueX, result.valueY, 3)
                }
            }

            // Reached only after a submit; opens the result section and resets the chart toggle to
            // its shown state (collapse label, not selected), so the next tvBrokenLine click hides
            // it again.
            csResult.visibility = View.VISIBLE
            tvBrokenLine.text = "收起"
            tvBrokenLine.isSelected = false

            mPIBrokenLineView.visibility = View.VISIBLE
            linearResult.visibility = View.VISIBLE
            linearRecommend.visibility = View.VISIBLE

            // Articles are requested again after each submit, besides the load at the end of
            // initView.
            mPresenter.loadArticles("18")
        }

        // isSelected true means the section is hidden: a click then shows it, sets the collapse
        // label and clears the flag; when false, the click hides it, sets the expand label and
        // sets the flag.
        tvBrokenLine.setOnClickListener {
            csResult.visibility = if (tvBrokenLine.isSelected){
                View.VISIBLE
            }else{
                View.GONE
            }
            tvBrokenLine.text = if(tvBrokenLine.isSelected){
                "收起"
            } else{
                "展开"
            }
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }

        // Starting selected makes tvSource count as hidden, so the first click shows it.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener{
            tvSource.visibility = if (tvSourceController.isSelected){
                View.VISIBLE
            }else{
                View.GONE
            }
            tvSourceController.text = if(tvSourceController.isSelected){
                "收起"
            } else{
                "展开"
            }
            tvSourceController.isSelected = !tvSourceController.isSelected
        }

        // Not preset, so csInterpretation counts as shown and the first click hides it.
        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if (tvDefinitionController.isSelected){
                View.VISIBLE
            }else{
                View.GONE
            }
            tvDefinitionController.text = if(tvDefinitionController.isSelected){
                "收起"
            } else{
                "展开"
            }
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }

        tvFindError.setOnClickListener {
            FindErrorActivity.start(
                this,
                "静脉导管搏动指数(PI)",
                null,
                9998
            )
        }

        // Initial article load when the screen is created.
        mPresenter.loadArticles("18")
    }

    // Routes reference points to the controller of the given type; any other type is ignored.
    override fun showPoints(list: List<RQPIPointBeen>, type: Int) {
        when(type){
            1 -> firstController.setData(list)
            2 -> secondController.setData(list)
            3 -> thirdController.setData(list)
        }
    }

    override fun onRetry() {

    }

    // Fills the three result fields with the measurement, the percentile text and the z value.
    override fun showResult(been: PulseResultBeen) {
        tv1.text = been.measurementsValue.toString()
        tv2.text = been.getPercentileStr()
        tv3.text = been.getZValue()
    }

    override fun setLoading(isLoading: Boolean) {

    }

    override fun showArticles(list: List<SmallToolsArticleBeen>) {
        articleController.setData(list)
    }
}
