/*
 * Loads one status group of applications page by page through the presenter and shows them in a
 * list that this fragment shares with the adapter. Each response either replaces the list (page 1)
 * or appends to it, then sets the next page number and ends the refresh or load-more state. Sure
 * and Refuse taps remember the record and ask the presenter to process it. On success that record
 * is removed from the list.
 */
package com.eldatro.riskconsult.ui.consultation.department

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.entity.BaseListBeen
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.ui.consultation.details.DetailsActivity
import com.eldatro.riskconsult.ui.consultation.entity.DepartmentApplyBeen
import kotlinx.android.synthetic.main.fragment_department_apply.*

class DepartmentApplyListFragment : BaseMVPFragment<DepartmentApplyListPresenterImpl>(),DepartmentApplyListContract.View{

    override fun getLayoutId(): Int = R.layout.fragment_department_apply

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter
    }

    // A response for page 1 clears the old rows, so a refresh replaces the list instead of adding
    // to it.
    override fun showDepartmentApplyList(been: BaseListBeen<DepartmentApplyBeen>) {
        if(been.current==1){
            dataList.clear()
        }
        // The next page number comes from the response itself: a page 2 response sets current to 3
        // for the next load-more.
        current = been.current + 1
        dataList.addAll(been.records)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()){
            showEmptyView()
        }else{
            showContent()
        }
        getRefreshLayout()?.let { it.finishLoad(true,been.hasMore()) }
    }

    // A failed result leaves the list and currentItem unchanged.
    override fun showDealResult(success: Boolean) {
        if(success){
            // currentItem was set by the last Sure or Refuse tap. The record is looked up by id,
            // so a refresh in between does not change which row is removed.
            val index = dataList.indexOfFirst { it.id == currentItem?.id }
            // The index is -1 when the record is no longer in the list, and then nothing is
            // removed.
            if(index >= 0){
                dataList.removeAt(index)
            }
            adapter.notifyDataSetChanged()
            if(dataList.isEmpty()){
                showEmptyView()
            }else{
                showContent()
            }
        }
    }

    // Next page to request. It starts at 1 and is set by each response and by onRefresh.
    private var current: Int = 1
    override fun lazyLoad() {
        // groupStatus is the status code newInstance stores under "position", not the tab index.
        mPresenter.loadApplyList(groupStatus, current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting before the request means the page 1 response clears the list.
        current = 1
        mPresenter.loadApplyList(groupStatus, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Load-more reuses current as the last response left it.
        mPresenter.loadApplyList(groupStatus, current)
    }

    override fun hideLoading() {
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: DepartmentApplyListPresenterImpl by lazy {DepartmentApplyListPresenterImpl(this)}

    // Missing arguments fall back to status code 0.
    private val groupStatus by lazy {
        arguments?.getInt("position",0)?:0
    }

    // This same list instance is passed to the adapter, so changes here appear after
    // notifyDataSetChanged.
    private val dataList by lazy { mutableListOf<DepartmentApplyBeen>() }
    private val adapter by lazy {
        DepartmentApplyAdapter(requireContext(),
            dataList,
            {
                DetailsActivity.start(requireContext(),it.id,9999)
            },
            {
                data,position->run {
                    currentItem = data
                    // Code 1 is sent for Sure and code 2 for Refuse, each with the record id.
                    mPresenter.dealWith(1,data.id)
                }
            },
            {
                data,position->run {
                    currentItem = data
                    mPresenter.dealWith(2,data.id)
                }
            })
    }
    // Item being handled, removed from the list once the result arrives
    private var currentItem: DepartmentApplyBeen? = null

    companion object{
        /**
         * The value is a status code and is read back as groupStatus, not as the tab index.
         */
        fun newInstance(position:Int):DepartmentApplyListFragment{
            return DepartmentApplyListFragment().apply {
                arguments =Bundle().apply {
                    this.putInt("position",position)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
