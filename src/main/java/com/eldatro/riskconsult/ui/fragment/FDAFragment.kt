/*
 * Shows a paged list of items for the tag and id passed in its arguments, asking the presenter for
 * pages and receiving them through showFdaList. The field current holds the next page to request:
 * refresh resets it to 1, while load-more reuses it. Each page that arrives is appended to
 * dataList, and the adapter is notified. Tapping an item posts an event on RxBus instead of
 * opening a screen directly.
 */
package com.eldatro.riskconsult.ui.fragment

import android.os.Bundle
import android.view.View
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.FDADrugAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.FDAContract
import com.eldatro.riskconsult.mvp.presenter.FDAPresenterImpl
import kotlinx.android.synthetic.main.fragment_fda.*

/**
 * 说明：FDA
 */

class FDAFragment : BaseMVPFragment<FDAPresenterImpl>(),FDAContract.View{
    companion object{
        /**
         * The "id" and "tag" keys must match the ones read back in initView.
         */
        fun newInstance(id:String,tag:String): FDAFragment {
            val fragment=FDAFragment()
            val bundle=Bundle()
            bundle.putString("id",id)
            bundle.putString("tag",tag)
            fragment.arguments=bundle
            return fragment
        }
    }
    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { FDAPresenterImpl(this) }

    // This is the next page to request. It starts at 1 and advances only after showFdaList accepts
    // a non-empty page or any later page.
    private var current=1    //第几页
    private var tag="A"
    private var targetId=""
    private val dataList by lazy { ArrayList<MultipleTypeBeen>() }
    // The adapter is lazy because requireContext needs the fragment attached.
    private val adapter by lazy { FDADrugAdapter(requireContext(),dataList,{navigateToFDASearchThreeActivity(it)}) }


    override fun getLayoutId(): Int=R.layout.fragment_fda

    override fun initInjector() {

    }

    override fun initView(view: View) {
        super.initView(view)
        // Without arguments, the fragment falls back to tag "A" and an empty id.
        tag=arguments?.getString("tag")?:"A"
        targetId=arguments?.getString("id")?:""
        mRecyclerView.adapter=adapter
    }


    override fun lazyLoad() {
        mPresenter.requestFDAData(tag,targetId,current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current=1
        mPresenter.requestFDAData(tag,targetId,current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // No increment happens here, because showFdaList already advanced current after the
        // previous page.
        mPresenter.requestFDAData(tag,targetId,current)
    }

    override fun showFdaList(datas: List<MultipleTypeBeen>) {
        // For page 1 the list is cleared so a refresh replaces old rows. An empty first page shows
        // the empty layout and returns without advancing current.
        if(current==1){
            this.dataList.clear()
            if(datas.isEmpty()){
                showEmptyView(R.layout.layout_empty_fda)
                getRefreshLayout()?.finishLoad(true,false)
                return
            }
        }
        // For example, after page 1 arrives, current becomes 2, so the next load-more requests
        // page 2.
        current++
        this.dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        //满一页（20条）时还有更多
        getRefreshLayout()?.finishLoad(true,datas.size== 20)
    }


    /**
     * 显示详情
     */
    private fun navigateToFDASearchThreeActivity(been:MultipleTypeBeen){
        // The item is routed through RxBus with event code MsgEvent.FDA_ITEM_ONCLICK and a target path instead of
        // starting the activity here.
        been.toPath = "com.eldatro.riskconsult.ui.activity.FDASearchThreeActivity"
        // Subscribers find the tapped item under the key "dataBeen".
        val msg = MsgEvent(MsgEvent.FDA_ITEM_ONCLICK)
        msg.put("dataBeen", been)
        RxBus.getInstance().post(msg)
    }

}
