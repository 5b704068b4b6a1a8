/*
 * Shows a paged two-column grid of exam review items for the group code and exam id passed in as
 * intent extras, and opens the enlarged-picture dialog when an item's image is tapped. initView
 * reads the extras, wires the adapter and asks the presenter for the first page. The presenter
 * answers through showReviews. The page counter current is shared by refresh, load-more and
 * showReviews, so each request uses whatever page the last result advanced it to.
 */
package com.eldatro.riskconsult.ui.score.exam.review

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.score.exam.entity.ReviewBeen

import kotlinx.android.synthetic.main.activity_review.*

/**
 * 试题回顾
 */
class ReviewActivity: BaseMVPActivity<ReviewPresenterImpl>(),ReviewContract.View {

    private lateinit var groupCode: String
    private lateinit var examId: String

    private val mPresenter by lazy { ReviewPresenterImpl(this) }
    override fun getPresenter(): ReviewPresenterImpl = mPresenter

    private val checkBigPicture: CheckBigPictureDialog by lazy { CheckBigPictureDialog() }
    val dataList: MutableList<ReviewBeen> by lazy { ArrayList<ReviewBeen>() }
    // The click lambda receives an image list and tapped index, which are passed straight to the
    // dialog.
    private val adapter: ReviewAdapter by lazy {
        ReviewAdapter(this, dataList) { list, index ->
            checkBigPicture.show(supportFragmentManager,list,index)
        }
    }

    override fun initListener() {}

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        showLoading()
        // Load-more stays off until showReviews calls finishLoad with hasMore.
        getRefreshLayout()?.isEnableLoadMore = false

        // These lateinit fields must be set before any refresh or load-more callback uses them.
        groupCode = intent.getStringExtra("groupCode")
        examId = intent.getStringExtra("examId")

        tvExamTitle.text = intent.getStringExtra("examTitle")

        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mRecyclerView.adapter = adapter

        getPresenter().loadReviewList(groupCode, examId, current)
    }

    override fun getTitleText(): CharSequence? = "试题回顾"
    override fun getLayoutId(): Int = R.layout.activity_review

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        getPresenter().loadReviewList(groupCode, examId, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        getPresenter().loadReviewList(groupCode, examId, current)
    }

    // This is the next page to request. It starts at 1; each result advances it, so after page 1
    // arrives, load-more asks for page 2.
    private var current: Int = 1
    override fun showReviews(been: BaseListBeen<ReviewBeen>) {
        hideLoading()
        // A first-page result replaces the list rather than appending, which keeps a refresh from
        // duplicating items.
        if (current == 1) dataList.clear()
        current++
        dataList.addAll(been.records)
        adapter.notifyDataSetChanged()
        // This checks the merged list, so the empty view only shows when no page has returned any
        // records.
        if (dataList.isEmpty()) {
            getStatusView()?.showEmpty()
        } else {
            getStatusView()?.showContent()
        }
        getRefreshLayout()?.finishLoad(true, been.hasMore())
    }

    companion object {
        fun start(context: Context, groupCode: String, examId: String, examTitle: String) {
            val intent = Intent(context.applicationContext, ReviewActivity::class.java)
            intent.putExtra("groupCode", groupCode)
            intent.putExtra("examId", examId)
            intent.putExtra("examTitle", examTitle)
            context.startActivity(intent)
        }
    }
}
