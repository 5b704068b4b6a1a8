/*
 * Shows a tabbed pager of content categories for the integer "tag" passed to start. Tags 0–4, 10,
 * 11 and 13 ask the presenter to load category titles, and showTypeList then fills titleList and
 * attaches the pager. Tags 12 and 18 hide the title bar and attach the pager right away with one
 * blank entry. The adapter and the popup both receive the same titleList instance, so filling it
 * in place updates both.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MultiplePagerAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.LatestProgressContract
import com.eldatro.riskconsult.mvp.presenter.LatestProgressPresenterImpl
import com.eldatro.riskconsult.ui.popupwindow.MultipleTypePopupWindow
import kotlinx.android.synthetic.main.activity_latest_progress.*

class MultipleActivity : BaseMVPActivity<LatestProgressPresenterImpl>()
    ,LatestProgressContract.View{
    companion object {

        fun start(mContext: Context,tag:Int) {
            val intent = Intent(mContext.applicationContext, MultipleActivity::class.java)
            intent.putExtra("tag",tag)
            mContext.startActivity(intent)
        }
    }
    private val mPresenter:LatestProgressPresenterImpl by lazy { LatestProgressPresenterImpl(this) }

    // A missing extra falls back to 0, the first loading case.
    private val tag by lazy { intent.getIntExtra("tag", 0) }

    private val titleList by lazy {
        mutableListOf<MultipleTypeBeen>() }
    // Being lazy, the adapter is only built when first attached, which happens after titleList has
    // been filled.
    private val pagerAdapter by lazy {
        MultiplePagerAdapter(
            supportFragmentManager,tag
            , titleList
        )
    }
    private val popupWindow by lazy {
        MultipleTypePopupWindow(
            this@MultipleActivity
            , titleList
        ){
                // Picking a popup row moves the pager to that index; the second callback argument
                // is not used.
                position, _ ->
            mViewpager.currentItem = position
        }.apply {
        setShadowView(this@MultipleActivity.shadowView)
    }
    }
    override fun getPresenter(): LatestProgressPresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.activity_latest_progress

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        ivType.setOnClickListener {
            popupWindow.show(line)
        }

        // Tags 5–9 match no branch, so no adapter is attached and nothing is loaded.
        when(tag){
            // 显示题目布局并加载标题
            0, 1, 2, 3, 4, 10, 11, 13 ->{
                llTitle.visibility = View.VISIBLE
                getPresenter().loadTypes(tag)
            }
            //12 小测试 18 数据中心
            12,18 ->{
                llTitle.visibility = View.GONE
                titleList.add(MultipleTypeBeen())
                mViewpager.adapter = pagerAdapter
                // Keeps every page alive; with one blank entry the limit is 1.
                mViewpager.offscreenPageLimit = titleList.size
                mTabLayout.setupWithViewPager(mViewpager)
            }
        }

    }

    /**
     * 文献进展的标题
     */
    override fun showTypeList(titleDatas: List<MultipleTypeBeen>) {
        // An empty result shows the empty state and leaves the pager without an adapter.
        if (titleDatas.isEmpty()){
            showEmpty()
        }else{
            titleList.clear()
            titleList.addAll(titleDatas)
            mViewpager.adapter = pagerAdapter
            // With five titles, for example, all five pages stay in memory.
            mViewpager.offscreenPageLimit = titleList.size
            mTabLayout.setupWithViewPager(mViewpager)
            showContent()
        }
    }

    override fun getTitleText(): CharSequence? {
        // Any tag not listed, such as 14, yields an empty title.
        return when(intent.getIntExtra("tag", 0)){
            0 -> "文献进展"
            1 -> "讲座课件"
            2 -> "指南共识"
            3 -> "病例分享"
            4 -> "示意图"
            5 -> "风险分类"
            6 -> "正常值"
            7 -> "健康教育"
            8 -> "FDA"
            9 -> "优生TV"
            10 -> "咨询要点"
            11 -> "妊娠疾病"
            12 -> "小测试"
            13 -> "用药咨询"
            18 -> "数据中心"
            else -> ""
        }
    }

    override fun hideLoading() {
    }
}
