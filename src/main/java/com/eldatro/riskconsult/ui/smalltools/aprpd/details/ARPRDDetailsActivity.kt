/*
 * Displays one saved APRPD history record passed in through the launching Intent, fills the result
 * text fields from it, and wires three expand and collapse toggles plus an explanatory picture.
 * After setup it asks the presenter for recommended articles with a fixed id. The presenter
 * reports back through showArticles, which reveals the recommendation area and hands the list to
 * an ArticleController.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.smalltools.entity.APRPDHistoryBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController

import kotlinx.android.synthetic.main.activity_small_tool_aprpd_details.*

class ARPRDDetailsActivity : BaseMVPActivity<ARPRDDetailsPresenterImpl>(),
    ARPRDDetailsContract.View {

    companion object {
        /**
         * Puts the record into the Intent as an extra under the key "data"; mData reads it back
         * with that same key.
         */
        fun start(context: Context, data: APRPDHistoryBeen) {
            val starter = Intent(context.applicationContext, ARPRDDetailsActivity::class.java)
                .putExtra("data", data)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_small_tool_aprpd_details

    override fun initData() {}

    private val mPresenter: ARPRDDetailsPresenterImpl by lazy { ARPRDDetailsPresenterImpl(this) }
    override fun getPresenter(): ARPRDDetailsPresenterImpl = mPresenter

    // Read on first access, which happens in initView, so the key must match the one used in
    // start.
    private val mData by lazy { intent.getParcelableExtra<APRPDHistoryBeen>("data") }

    // Lazy, so the controller binds linearRecommend only when showArticles first delivers data.
    private val mArticleController by lazy {
        ArticleController(linearRecommend)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        linearResult.visibility = View.VISIBLE
        mData.run {
            tvStage.text = this@run.stage
            tvWeek.text = "${this@run.weekStr}周"
            edtCrl.text = this@run.measureValue
            tvResult.text =
                "根据您的孕周，胎儿肾盂前后径的实际测量值属于${this@run.resultStr}（正常范围：1-27周: <4mm 或为28-45周：<7mm）"

            // The week row and its divider appear only when status equals 1; any other value hides
            // both.
            if (status == 1) {
                linearWeek.visibility = View.VISIBLE
                lineWeek.visibility = View.VISIBLE
            } else {
                linearWeek.visibility = View.GONE
                lineWeek.visibility = View.GONE
            }
        }
        // Visibility and label follow the selection state before it is flipped. A View starts
        // unselected, so the first click hides csResult and shows "展开"; the next click shows it
        // again.
        tvBrokenLine.setOnClickListener {
            csResult.visibility =
                if (tvBrokenLine.isSelected) View.VISIBLE else View.GONE
            tvBrokenLine.text =
                if (tvBrokenLine.isSelected) "收起" else "展开"
            tvBrokenLine.isSelected =
                !tvBrokenLine.isSelected
        }
        // Starting selected reverses the toggle below, so the first click shows linearSource.
        tvSourceController.isSelected = true
        tvSourceController.setOnClickListener {
            linearSource.visibility = if (it.isSelected) View.VISIBLE else View.GONE

            tvSourceController.text = if (it.isSelected) "收起" else "展开"
            tvSourceController.isSelected = !tvSourceController.isSelected

        }

        // Starts unselected like tvBrokenLine, so the first click hides csInterpretation.
        tvDefinitionController.setOnClickListener {
            csInterpretation.visibility = if (it.isSelected) View.VISIBLE else View.GONE
            tvDefinitionController.text = if (it.isSelected) "收起" else "展开"
            tvDefinitionController.isSelected = !tvDefinitionController.isSelected
        }

        ivExplain.setOnClickListener {
            // Opens the picture dialog on a one-item list holding a local mipmap image, starting
            // at index 0.
            CheckBigPictureDialog().show(supportFragmentManager, listOf(ImaBeen("", R.mipmap.exp_aprpd)), 0)
        }

        // The result comes back through showArticles.
        mPresenter.loadArticles("23")
    }

    override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        mArticleController.setData(result)
    }
}
