/*
 * Shows a paged list of ordinary consultation review items and lets the user submit a handling
 * suggestion for one of them. Loading goes through the presenter with three inputs: pageType from
 * the arguments, an optional month filter time, and the page counter current. Refreshes and filter
 * events reset current to 1 so the next result replaces the list, while load-more keeps appending.
 * Tapping an item stores that item and its position and opens the suggestion dialog. A successful
 * submission removes that row and posts TC_FILTER_REFRESH.
 */
package com.eldatro.riskconsult.ui.consultation.review.normal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.text.postMessageEvent
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.home.ConsultationSuggestDialog
import com.eldatro.riskconsult.ui.consultation.review.ReviewAdapter
import kotlinx.android.synthetic.main.fragment_review_list_normal.*

/**
 * 描述：普通会诊审核列表
 */
class NormalReviewListFragment : BaseMVPFragment<NormalReviewListPresenterImpl>(),
    NormalReviewListContract.View {

    private val mPresenter: NormalReviewListPresenterImpl by lazy { NormalReviewListPresenterImpl(this) }
    private var time: Long? = null
    // Next page number to request. It starts at 1 and showNormalReviews raises it after each
    // result, so after page 1 arrives it is 2 and onLoadMore asks for page 2.
    private var current = 1
    // Read lazily, so the "status" argument set by newInstance is already present; it falls back
    // to 1 when there are no arguments.
    private val pageType by lazy { arguments?.getInt("status", 1) ?: 1 }
    private val dataList by lazy { ArrayList<ConsultationReviewBeen>() }
    private val adapter by lazy {
        ReviewAdapter(requireContext(), dataList) { been, position ->
            currentData = been
            // The click saves the item and its position for the dialog callback and for the later
            // removal in onSuggestResult.
            currentPosition = position
            suggestDialog.show(childFragmentManager, ConsultationSuggestDialog::class.java.simpleName, been.isExpert)
        }
    }
    /**
     * 正在操作处理意见的recyclerview item position
     */
    private var currentPosition = 0
    // Assigned only in the item-click callback, so the dialog callback depends on a click having
    // opened the dialog first.
    private lateinit var currentData: ConsultationReviewBeen
    private val suggestDialog by lazy {
        ConsultationSuggestDialog { suggest ->
            val request = RQSuggestBeen(currentData.id)
            request.msg = suggest
            request.resultType = 1
            mPresenter.submitSuggestion(request)
        }
    }

    companion object {
        fun newInstance(status: Int): Fragment = NormalReviewListFragment().apply {
            arguments = Bundle().apply {
                putInt("status", status)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_review_list_normal

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter
    }

    override fun lazyLoad() {
        mPresenter.loadReviewList(pageType, time, current)
    }

    override fun onRetry() {
    }

    override fun getPresenter(): NormalReviewListPresenterImpl = mPresenter

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadReviewList(pageType, time, current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Resetting to page 1 makes showNormalReviews clear the old rows instead of appending.
        current = 1
        mPresenter.loadReviewList(pageType, time, current)
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when (event.event) {
            MsgEvent.TC_FILTER_ALL -> {
                time = null
                current = 1
                mPresenter.loadReviewList(pageType, time, current)
            }
            MsgEvent.TC_FILTER_TIME -> {
                // The time may be null here; the model treats null or 0 as no month filter.
                time = event["time"] as Long?
                current = 1
                mPresenter.loadReviewList(pageType, time, current)
            }
            MsgEvent.TC_FILTER_REFRESH -> {
                // Of the TC_FILTER_REFRESH events, such as the one posted by onSuggestResult, only
                // the instance with pageType 2 reloads from page 1.
                if (pageType == 2) {
                    current = 1
                    mPresenter.loadReviewList(pageType, time, current)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showNormalReviews(list: List<ConsultationReviewBeen>) {
        // This check runs before current is incremented, so only a page-1 result clears the list.
        if (current == 1) {
            dataList.clear()
        }
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
        // 20 is the page size the model requests, so a full page allows more loading. For example,
        // 20 rows keep load-more on, while 13 rows mark the end.
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

    override fun onSuggestResult(success: Boolean) {
        if (success) {
            //处理意见成功
            dataList.removeAt(currentPosition)
            adapter.notifyDataSetChanged()
            RxBus.instance.postMessageEvent(MsgEvent.TC_FILTER_REFRESH)
        }
    }
}
