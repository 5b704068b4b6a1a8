/*
 * Screen that charts every stored point and shows recommended articles. On start it requests
 * points of type 4 and articles for id "19". The radio group switches the chart's avdType between
 * 4 and 5 and toggles which of two groups is visible. Both branches reuse the shared pointList,
 * which only showAvdPoints refills.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd.all

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm
import kotlinx.android.synthetic.main.activity_small_tools_avd_all.*

class AVDAllActivity : BaseMVPActivity<AVDAllPresenterImpl>(), AVDAllContract.View {
    companion object {
        fun start(context: Context) {
            // The application context builds the intent, while the caller's context starts the
            // activity.
            val starter = Intent(context.applicationContext, AVDAllActivity::class.java)
            context.startActivity(starter)
        }
    }

    val mPresenter by lazy { AVDAllPresenterImpl(this) }
    override fun getPresenter(): AVDAllPresenterImpl = mPresenter
    // This list is shared between the tab listener and showAvdPoints, and it is refilled in place
    // rather than replaced.
    private val pointList by lazy { mutableListOf<PointIm>() }
    // Creation is deferred until first use, so linearRecommend is looked up only after the layout
    // exists.
    private val articleController by lazy { ArticleController(linearRecommend) }

    override fun getTitleText(): CharSequence? = "全部数据"

    override fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_small_tools_avd_all

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbt1 -> {
                    mAVDBrokenLineView.avdType = 4
                    mAVDBrokenLineView.pointList = pointList
                    mGroup2.visibility = View.VISIBLE
                    mGroup3.visibility = View.GONE
                }
                R.id.rbt2 -> {
                    mAVDBrokenLineView.avdType = 5
                    mAVDBrokenLineView.pointList = pointList
                    mGroup2.visibility = View.GONE
                    mGroup3.visibility = View.VISIBLE
                }
            }
        }
        // The requests are issued after the listener is attached, and the chart starts with
        // whatever type the layout sets.
        getPresenter().loadPoints(4)
        getPresenter().loadArticles("19")
    }

    // Contents are swapped in place, then the list is reassigned to the chart so the view receives
    // it again.
    override fun showAvdPoints(result: List<RQPIPointBeen>, avdType: Int) {
        pointList.clear()
        pointList.addAll(result)
        mAVDBrokenLineView.pointList = pointList
    }

    override fun showAvdArticles(result: List<SmallToolsArticleBeen>) {
        // The recommendation area stays in its layout state until articles arrive.
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }
}
