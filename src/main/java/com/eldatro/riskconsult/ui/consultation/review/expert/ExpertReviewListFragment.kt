/*
 * Shows one paged list of ConsultationReviewBeen items for the status given to newInstance,
 * loading through ExpertReviewListPresenterImpl with the current time filter and page number.
 * lazyLoad does the first load, pull-to-refresh restarts at page 1, and load-more asks for the
 * next page. showExpertReviews adds each result and advances the page counter. Tapping an item
 * opens ConsultationSuggestActivity for a result; a matching result removes the item and posts a
 * refresh event on RxBus, and filter events reset paging and reload.
 */
package com.eldatro.riskconsult.ui.consultation.review.expert

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.RxBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.review.ReviewAdapter
import com.eldatro.riskconsult.ui.consultation.suggest.ConsultationSuggestActivity
import kotlinx.android.synthetic.main.fragment_review_list_expert.*

class ExpertReviewListFragment : BaseMVPFragment<ExpertReviewListPresenterImpl>()
        , ExpertReviewListContract.View{
    companion object {
        fun newInstance(status: Int): Fragment {
            val fragment = ExpertReviewListFragment()
            val bundle = Bundle()
            bundle.putInt("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_review_list_expert

    override fun getPresenter() = mPresenter
    private val mPresenter: ExpertReviewListPresenterImpl by lazy {
        ExpertReviewListPresenterImpl(this)
    }
    private val pageType: Int by lazy {
        // A missing argument or key gives 1, so a fragment created without newInstance lists
        // status 1.
        arguments?.getInt("status", 1) ?: 1
    }
    // Sent with every load: null after TC_FILTER_ALL, otherwise the value taken from
    // TC_FILTER_TIME.
    var time: Long? = null
    // The next page to request, counted from 1. It starts at 1, the first result sets it to 2, and
    // load-more then asks for page 2.
    var current = 1
    private val dataList: MutableList<ConsultationReviewBeen> by lazy {
        mutableListOf<ConsultationReviewBeen>()
    }
    private lateinit var currentData: ConsultationReviewBeen
    private var currentPosition = 0
    private val adapter: ReviewAdapter by lazy {
        ReviewAdapter(requireContext(), dataList) { data, position ->
            currentData = data
            currentPosition = position
            startActivityForResult(
                    Intent(
                            requireContext().applicationContext,
                            ConsultationSuggestActivity::class.java
                    )
                            .apply {
                                putExtra("id", data.id)
                            }, 9998
            )
        }
    }

    override fun initListener() {

    }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.adapter = adapter
    }

    override fun onRefresh(layout: RefreshLayout) {
        super.onRefresh(layout)
        current = 1
        mPresenter.loadReviewList(pageType, time, current)
    }

    override fun onLoadMore(layout: RefreshLayout) {
        super.onLoadMore(layout)
        // No reset here: current already points past the last page shown, because
        // showExpertReviews advanced it.
        mPresenter.loadReviewList(pageType, time, current)
    }

    override fun showExpertReviews(list: List<ConsultationReviewBeen>) {
        // A page-1 result replaces the list, so refresh and filter reloads don't duplicate items;
        // later pages append.
        if (current == 1) dataList.clear()
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmpty()
        else showContent()
        // a full page of 20 means more items may follow
        getRefreshLayout()?.apply {
            finishLoad(true, list.size == 20)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // the suggestion was submitted: drop the item and notify the other lists
        if (requestCode == 9998 && resultCode == 9999) {
            currentData.asSuggest = true
            dataList.removeAt(currentPosition)
            adapter.notifyDataSetChanged()
            // Lists with status 2 reload on this event (see onMsgEvent), so the other page picks
            // up the change.
            RxBus.getInstance().post(MsgEvent(MsgEvent.TC_FILTER_REFRESH))
        }
    }

    override fun onSuggestResult(success: Boolean) {
        if (success) {
            currentData.asSuggest = true
            // Unlike onActivityResult, this keeps the item and only redraws its row with asSuggest
            // set.
            adapter.notifyItemChanged(currentPosition)
        }
    }

    override fun lazyLoad() {
        mPresenter.loadReviewList(pageType, time, current)
    }

    override fun onMsgEvent(msg: MsgEvent) {
        super.onMsgEvent(msg)
        when (msg.event) {
            MsgEvent.TC_FILTER_ALL -> {
                time = null
                current = 1
                mPresenter.loadReviewList(pageType, time, current)
            }
            MsgEvent.TC_FILTER_TIME -> {
                // The event carries the time under the key "time"; a null value clears the time
                // filter just as TC_FILTER_ALL does.
                time = msg.get("time") as Long?
                current = 1
                mPresenter.loadReviewList(pageType, time, current)
            }
            MsgEvent.TC_FILTER_REFRESH -> {
                // Only the status 2 list reloads; a status 1 list keeps its current contents.
                if (pageType == 2) {
                    current = 1
                    mPresenter.loadReviewList(pageType, time, current)
                }
            }
        }
    }
}
