/*
 * Shows a calculator screen for the uterine artery pulsatility index. One of two input
 * controllers, switched by a radio group, turns the input into a request that the presenter
 * calculates. The presenter reports back through showPulseResult and showArticles. The controller
 * whose input is sent is picked by the broken-line view's type, not read from the radio group.
 * Articles with id "25" load once when the view opens and again on each calculation.
 */
package com.eldatro.riskconsult.ui.smalltools.uta

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.ui.smalltools.uta.controller.FirstController
import com.eldatro.riskconsult.ui.smalltools.uta.controller.SecondController
import com.eldatro.riskconsult.ui.smalltools.uta.history.UTAPIHistoryActivity
import com.eldatro.riskconsult.widget.brokenline.uta.UTABrokenLineView

import kotlinx.android.synthetic.main.activity_small_tool_utapi.*

class UTAPIActivity : BaseMVPActivity<UTAPIPresenterImpl>(),UTAPIContract.View {
    // The controllers are built lazily, on the first show() or createResult() call against them.
    private val firstController by lazy {
        FirstController(this)
    }
    private val secondController by lazy {
        SecondController(this)
    }
    override fun getPresenter() = mPresenter
    private val mPresenter: UTAPIPresenterImpl by lazy {
        UTAPIPresenterImpl(this)
    }

    private val articleController by lazy {
        ArticleController(linearRecommend)
    }
    override fun getRightText(): CharSequence? {
        return "历史计算"
    }

    override fun showArticles(list: MutableList<SmallToolsArticleBeen>) {
        articleController.setData(list)
    }

    override fun getRightClickListener(): View.OnClickListener? {
        return object :View.OnClickListener{
            override fun onClick(v: View?) {
                UTAPIHistoryActivity.start(this@UTAPIActivity)
            }
        }
    }

    // BEFORE shows the raw percentile only. AFTER shows the formatted percentile and the Z value.
    // tv3 is written only in the AFTER case.
    override fun showPulseResult(been: PulseResultBeen) {
        tv1.text = been.measurementsValue.toString()
        when(mUTABrokenLineView.type){
            UTABrokenLineView.Type.BEFORE ->{
                tv2.text = been.percentile
            }
            UTABrokenLineView.Type.AFTER ->{
                tv2.text = been.getPercentileStr()
                tv3.text = been.getZValue()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Each header toggles the same way: visibility is set from the current selected state,
        // then that state is flipped. Selected therefore means collapsed. From unselected, a click
        // hides the section, shows "展开" and becomes selected.
        tvBrokenLine.setOnClickListener {
            csResult.isVisible = tvBrokenLine.isSelected
            tvBrokenLine.text = if (tvBrokenLine.isSelected)"收起" else "展开"
            tvBrokenLine.isSelected = !tvBrokenLine.isSelected
        }
        tvSourceController.apply {
            // The source header starts as selected, so its first click shows linearSource and sets
            // the label to "收起".
            isSelected = true
            setOnClickListener {
                linearSource.isVisible = it.isSelected
                text = if (it.isSelected)"收起" else "展开"
                isSelected = !isSelected
            }
        }
        tvDefinitionController.setOnClickListener {
            csInterpretation.isVisible = it.isSelected
            tvDefinitionController.text = if (it.isSelected)"收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rbt1 ->{
                    firstController.show()
                }
                R.id.rbt2 ->{
                    secondController.show()
                }
            }
        }
        // The broken-line header is reset to unselected with "收起" so it matches the now visible
        // csResult. Its next click then collapses the section.
        mButton.setOnClickListener {
            showLoading()
            csResult.isVisible = true
            tvBrokenLine.apply {
                text = "收起"
                isSelected = false
            }
            mUTABrokenLineView.isVisible = true
            linearResult.isVisible = true
            linearRecommend.isVisible = true
            val id = "25"
            mPresenter.loadArticles(id)
            when(mUTABrokenLineView.type){
                UTABrokenLineView.Type.BEFORE ->{
                    // createResult() can return null. In that case no calculation request is sent.
                    firstController.createResult()?.let { mPresenter.calculate(it) }
                }
                UTABrokenLineView.Type.AFTER ->{
                    secondController.createResult()?.let { mPresenter.calculate(it) }
                }
            }
        }
        mPresenter.loadArticles("25")
    }

    override fun getLayoutId(): Int =R.layout.activity_small_tool_utapi

    override fun getTitleText(): CharSequence? ="子宫动脉搏动指数（UtA PI）"

    fun reset() {

    }

    companion object{
        /**
         * The activity is started from the application context taken from the given context.
         */
        fun start(context: Context) {
            with(context){
                startActivity(Intent(applicationContext,UTAPIActivity::class.java))
            }
        }
    }
}
