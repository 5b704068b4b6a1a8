/*
 * Shows a single list of FDA search options, with both refresh and load-more turned off. The
 * presenter loads the options once and showFdaSearchOptions replaces the list contents. Tapping an
 * option builds a breadcrumb path that starts with a location label followed by the tapped item.
 * Depending on the item's asChild flag, it then opens one of two follow-up screens.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.FDASearchAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.FDASearchOneContract
import com.eldatro.riskconsult.mvp.presenter.FDASearchOnePresenterImpl

import kotlinx.android.synthetic.main.activity_fda_search_one.*

class FDASearchOneActivity : BaseMVPActivity<FDASearchOnePresenterImpl>(),FDASearchOneContract.View{

    override fun initInjector() {
    }

    companion object {
        fun start(mContext: Context) {
            val intent =
                Intent(mContext.applicationContext, FDASearchOneActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    private val mPresenter: FDASearchOnePresenterImpl by lazy { FDASearchOnePresenterImpl(this) }

    override fun getPresenter(): FDASearchOnePresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.activity_fda_search_one

    override fun getTitleText(): CharSequence? = "FDA查询"

    private val dataList: MutableList<MultipleTypeBeen> by lazy { arrayListOf<MultipleTypeBeen>() }
    private val adapter by lazy { FDASearchAdapter(this, dataList) {
        navigate(it)
    } }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The options arrive in a single load, so paging gestures are switched off.
        getRefreshLayout()?.setEnableRefresh(false)
        getRefreshLayout()?.setEnableLoadMore(false)
        mRecyclerView.adapter = adapter
        mPresenter.loadDataList()
    }

    // Each call replaces the whole list rather than appending to it.
    override fun showFdaSearchOptions(datas: List<MultipleTypeBeen>) {
        dataList.clear()
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
    }

    private fun navigate(been: MultipleTypeBeen) {
        // The breadcrumb always begins with a fixed location label and icon, and the tapped item
        // is added after it.
        val localArr = arrayListOf<LableBaseSelectBeen>(
            LableBaseSelectBeen("当前位置：", "", R.mipmap.ic_current_local, ""))
        // The tapped item itself is changed here: its toPath is set to this class's fully
        // qualified name before it is passed on.
        been.toPath = "com.eldatro.riskconsult.ui.activity.FDASearchOneActivity"
        localArr.add(been)
        // Items flagged asChild open the two-level screen with the item id and 8; all others open
        // the three-level screen with the id.
        if (been.asChild) {
            RiskTypeTwoActivity.start(this, localArr, been.id, 8)
        } else {
            FDASearchThreeActivity.start(this, localArr, been.id)
        }
    }

}
