/*
 * Screen that shows all NBL data as a broken-line chart with recommended articles below it.
 * initView wires two radio groups, then asks the presenter for type 1 points, type 2 points and
 * the articles for id "20". showPoints keeps each type's points in its own list, but only type 1
 * is pushed to the chart straight away. Type 2 reaches the chart only when rbt2 is checked. The
 * second radio group sets the chart's viceType and toggles which of mGroup1 and mGroup2 is
 * visible.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.all

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import com.eldatro.riskconsult.ui.smalltools.pulse.ArticleController
import com.eldatro.riskconsult.widget.brokenline.PointIm
import kotlinx.android.synthetic.main.activity_small_tools_nbl_all.*

class NBLAllActivity : BaseMVPActivity<NBLAllPresenterImpl>(), NBLAllContract.View {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context.applicationContext, NBLAllActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: NBLAllPresenterImpl by lazy { NBLAllPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.activity_small_tools_nbl_all

    override fun getTitleText(): CharSequence? = "全部数据"

    override fun initData() {
    }

    // Lazy, so ArticleController is first built in showArticles, after the layout holding
    // linearRecommend has been set.
    private val articleController by lazy {
        ArticleController(linearRecommend)
    }
    // Cleared and refilled in place, so the instance that rbt1 hands to the chart stays the same
    // across responses.
    val pointList : MutableList<PointIm> by lazy { mutableListOf<PointIm>() }
    val pointList2 : MutableList<PointIm> by lazy { mutableListOf<PointIm>() }

    override fun showPoints(result: List<RQPIPointBeen>, type: Int) {
        // Type 1 is drawn at once with nblType and viceType both set to 1, while any other type is
        // only stored in pointList2.
        if (type == 1) {
            pointList.clear()
            pointList.addAll(result)
            mNBLBrokenLineView.nblType = 1
            mNBLBrokenLineView.viceType = 1
            mNBLBrokenLineView.pointList = pointList
        } else {
            pointList2.clear()
            pointList2.addAll(result)
        }
    }

    override fun showArticles(result: List<SmallToolsArticleBeen>) {
        linearRecommend.visibility = View.VISIBLE
        articleController.setData(result)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRadioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Switching tabs swaps the chart's list, so if the type 2 response has not arrived
                // yet, rbt2 shows the still-empty pointList2.
                when(checkedId) {
                    R.id.rbt1 -> {
                        mNBLBrokenLineView.nblType = 1
                        mNBLBrokenLineView.pointList = pointList
                    }
                    R.id.rbt2 -> {
                        mNBLBrokenLineView.nblType = 2
                        mNBLBrokenLineView.pointList = pointList2
                    }
                }
            }

        })
        mRadioGroup2.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when(checkedId) {
                    R.id.rbt11 -> {
                        mNBLBrokenLineView.viceType = 1
                        mGroup1.visibility = View.VISIBLE
                        mGroup2.visibility = View.GONE
                    }
                    R.id.rbt22 -> {
                        mNBLBrokenLineView.viceType = 2
                        mGroup1.visibility = View.GONE
                        mGroup2.visibility = View.VISIBLE
                    }
                }
            }

        })
        // The two requests run independently and may answer in either order, but each one fills
        // only the list for its own type.
        mPresenter.loadPoints(1)
        mPresenter.loadPoints(2)
        mPresenter.loadArticles("20")
    }
}
