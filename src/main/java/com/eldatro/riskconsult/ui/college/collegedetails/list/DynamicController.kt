/*
 * Drives a paged feed of DynamicBeen inside a ListFragment. Construction turns on refresh and
 * load-more and wires the fragment's RecyclerView to a DynamicAdapter over dataList. refresh and
 * loadMore ask the fragment for a page through requestPage. handleResult merges a returned page
 * into dataList, advances the page counter and updates the empty or content state.
 */
package com.eldatro.riskconsult.ui.college.collegedetails.list

import android.content.res.Resources
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.DynamicAdapter
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.ui.activity.DynamicDetailsActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

class DynamicController(
    private val mFragment: ListFragment, mAsMaster: Boolean
) {
    var adapter: DynamicAdapter
    private val dataList = ArrayList<DynamicBeen>()
    /**
     * Next page to request, starting at 1; only refresh and handleResult change it.
     */
    private var current = 1

    /**
     * requireView throws if the fragment has no view yet, so this controller must be built after
     * the view exists.
     */
    init {
        mFragment.getRefreshLayout()?.setEnableLoadMore(true)
        mFragment.getRefreshLayout()?.setEnableRefresh(true)
        // Item taps open DynamicDetailsActivity with the talkId, position and master flag; image
        // taps open CheckBigPictureDialog.
        adapter = DynamicAdapter(mFragment.mContext, dataList, { data, position ->
            DynamicDetailsActivity.start(mFragment.mContext, data.talkId, position, mAsMaster)
        }, { dataList, position ->
            CheckBigPictureDialog().show(mFragment.childFragmentManager, dataList, position)
        })
        mFragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(mFragment.mContext)
        // 15dp is converted to pixels with the system display metrics and passed to the divider.
        mFragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            SimpleDividerItemDecoration(
                mFragment.mContext,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        mFragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    /**
     * Requests current unchanged, so calling again before a result arrives asks for the same page.
     */
    fun loadMore() {
        loadCurrentPage()
    }

    fun refresh() {
        current = 1
        loadCurrentPage()
    }

    private fun loadCurrentPage() {
        mFragment.requestPage(current)
    }

    fun handleResult(result: BaseListBeen<DynamicBeen>) {
        // Page 1 replaces the list, and later pages append; e.g. result.current 2 appends its
        // records and sets current to 3.
        if (result.current == 1) {
            dataList.clear()
        }
        current = result.current + 1
        dataList.addAll(result.records)
        adapter.notifyDataSetChanged()
        // The empty layout shows only when no records have arrived on any loaded page.
        if (dataList.isNullOrEmpty())
            mFragment.showEmptyView(R.layout.dynamic_college_empty)
        else
            mFragment.showContent()
        // Ends the load-more state and passes on whether the result reports more pages.
        mFragment.getRefreshLayout()?.finishLoadMore(true, result.hasMore())
    }
}
