/*
 * Shows reference PI data for three types on one broken-line chart, with recommended articles
 * below it. initView wires two radio groups, sets the chart to type 1, and asks the presenter for
 * the three point lists and for the articles. The presenter answers with showPoints, which tags
 * each list with its type, and with showArticles. The three lists held here are shared between
 * those callbacks and the radio listener, which points the chart at the list for the checked type.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi.all

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm
import kotlinx.android.synthetic.main.activity_small_tools_pi_all.*

class PIAllActivity:BaseMVPActivity<PIAllPresenterImpl>(),PIAllContract.View {
    override fun getTitleText(): CharSequence? = "全部数据"
    override fun getLayoutId(): Int = R.layout.activity_small_tools_pi_all
    private val mPresenter by lazy { PIAllPresenterImpl(this) }
    override fun getPresenter(): PIAllPresenterImpl = mPresenter
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }

    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context.applicationContext, PIAllActivity::class.java))
        }
    }


    // There is one list per PI type (1, 2, 3). Each list is kept for the activity's life and
    // refilled in place rather than replaced, so the object the chart was given stays the same.
    private val pointList1:MutableList<PointIm> by lazy { mutableListOf<PointIm>() }
    private val pointList2:MutableList<PointIm> by lazy { mutableListOf<PointIm>() }
    private val pointList3:MutableList<PointIm> by lazy { mutableListOf<PointIm>() }

    override fun showPoints(result: MutableList<RQPIPointBeen>, type: Int) {
        when(type){
            // Only type 1 goes to the chart here because it is the type shown at start. Lists 2
            // and 3 are only stored, and they reach the chart when their radio button is checked.
            1->{
                pointList1.clear()
                pointList1.addAll(result)
                mPIBrokenLineView.pointList = pointList1

            }
            2->{
                pointList2.clear()
                pointList2.addAll(result)

            }
            3->{
                pointList3.clear()
                pointList3.addAll(result)

            }
        }


    }

    override fun showArticles(result: MutableList<SmallToolsArticleBeen>) {
        linearRecommend.isVisible = true
        articleController.setData(result)
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbt1 -> {
                    mPIBrokenLineView.piType = 1
                    mPIBrokenLineView.pointList = pointList1
                    tvHint2.text = getString(R.string.crl_unit)
                }
                R.id.rbt2 -> {
                    mPIBrokenLineView.piType = 2
                    mPIBrokenLineView.pointList = pointList2
                    tvHint2.text = "孕周（周）"
                }
                R.id.rbt3 -> {
                    mPIBrokenLineView.piType = 3
                    mPIBrokenLineView.pointList = pointList3
                    tvHint2.text = "孕周（周）"
                }


            }
        }

        // Shows either mGroup1 or mGroup2 and sets the chart's viceType to 1 or 2 to match.
        mRadioGroup2.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbt11 -> {
                    mGroup1.isVisible = true
                    mGroup2.isVisible = false
                    mPIBrokenLineView.viceType = 1

                }
                R.id.rbt22 -> {
                    mGroup1.isVisible = false
                    mGroup2.isVisible = true
                    mPIBrokenLineView.viceType = 2

                }
            }
        }

        mPIBrokenLineView.piType = 1
        // The three requests are independent and their answers can come back in any order.
        // showPoints files each answer by its type.
        getPresenter().loadPointList(1)
        getPresenter().loadPointList(2)
        getPresenter().loadPointList(3)

        getPresenter().loadArticles("18")
    }


}
