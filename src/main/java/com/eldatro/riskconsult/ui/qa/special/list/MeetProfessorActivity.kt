/*
 * Shows the paged list of experts (requested with asSymposia set) and opens an expert's home
 * screen when an item is tapped. The activity owns the page counter and copies it into one shared
 * request before each call to the presenter. The presenter answers through showExperts, which
 * replaces the list on page 1 and appends on later pages. Pull-to-refresh resets the counter to 1,
 * and load-more asks for the page the counter already points at.
 */
package com.eldatro.riskconsult.ui.qa.special.list

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.MeetProfessorAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen
import com.eldatro.riskconsult.entity.request.RqExpertBeen
import com.eldatro.riskconsult.ui.qa.special.home.MeetProfessorHomeActivity
import com.eldatro.riskconsult.base.mvp.finishLoad
import kotlinx.android.synthetic.main.activity_meet_professor.*

/**
 * 专家列表
 */
class MeetProfessorActivity : BaseMVPActivity<MeetProfessorPresenterImpl>(),MeetProfessorContract.View{
    // Next page to request. It starts at 1 and only showExperts advances it, once a non-empty page
    // arrives, so a failed load leaves it unchanged and the retry asks for the same page.
    private var current = 1
    private val mPresenter by lazy { MeetProfessorPresenterImpl(this) }
    // One request object serves every load, and only its current field changes between calls.
    private val rqData by lazy { RqExpertBeen(asSymposia = true) }
    private val dataList by lazy { mutableListOf<ExpertFounBeen>() }
    // Item taps are routed to openHome with the tapped entry.
    private val adapter by lazy { MeetProfessorAdapter(this@MeetProfessorActivity,dataList){openHome(it)} }

    companion object {
        fun start(mContext: Context) {
            val intent = Intent(mContext.applicationContext, MeetProfessorActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_meet_professor

    override fun getTitleText(): CharSequence? = "专场答疑"

    override fun getPresenter(): MeetProfessorPresenterImpl = mPresenter

    override fun initListener(){
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        // The divider is 15dp converted to pixels with the system display metrics; at density 3.0
        // that gives 45 px.
        mRecyclerView.addItemDecoration(SimpleDividerItemDecoration(this@MeetProfessorActivity,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()))
        mRecyclerView.adapter = adapter
        // The page number must be copied into the request before each load, because the presenter
        // reads it only from rqData.
        rqData.current = current
        mPresenter.loadExperts(rqData)
    }

    override fun showExperts(datas: MutableList<ExpertFounBeen>) {
        // Page 1 means a first load or a refresh, so old items are dropped. An empty first page
        // shows the empty layout and returns before the counter moves, so the next refresh still
        // asks for page 1.
        if (current == 1) {
            dataList.clear()
            if (datas.isEmpty()){
                showEmptyView(R.layout.layout_empty_fda)
                getRefreshLayout()?.finishLoad(true, false)
                return
            }
        }
        // Example: after page 1 arrives, current becomes 2, so the next load-more requests page 2.
        ++current
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        // a full page of 20 means there may be more to load
        getRefreshLayout()?.finishLoad(true, datas.size == 20)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to 1 makes showExperts treat the reply as a replacement, not an append.
        current = 1
        rqData.current = current
        mPresenter.loadExperts(rqData)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // No increment here, because showExperts already moved current past the last page
        // received.
        rqData.current = current
        mPresenter.loadExperts(rqData)
    }

    private fun openHome(been: ExpertFounBeen) {
        MeetProfessorHomeActivity.start(this,been.userId)
    }
}
