/*
 * Searches for people to add to an exam group and invites them one row at a time. Search and
 * load-more requests go through the presenter with the current page and keyword, and results come
 * back to showSearchResults. Page 1 replaces the list and later pages append to it. A successful
 * invite removes the row and posts an event on RxBus. The page counter current is shared by
 * search, load-more and failure handling: a new search resets it to 1, load-more raises it and a
 * failed page lowers it again.
 */
package com.eldatro.riskconsult.ui.score.exam.member.addmember

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.score.exam.entity.RQInvitationMemberBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SearchMemberBeen
import com.eldatro.riskconsult.widget.SuperDividerItemDecoration
import kotlinx.android.synthetic.main.activity_add_member.*

class AddMemberActivity : BaseMVPActivity<AddMemberPresenterImpl>()
    , AddMemberContract.View {
    companion object {
        /**
         * The extra keys must match the ones initData reads.
         */
        fun start(context: Context, examId: String, groupCode: String) {
            val intent = Intent(context.applicationContext, AddMemberActivity::class.java)
            intent.putExtra("examId", examId)
            intent.putExtra("groupCode", groupCode)
            context.startActivity(intent)
        }
    }

    // One-based number of the page most recently requested.
    private var current = 1
    private lateinit var examId: String
    private lateinit var groupCode: String
    // Stays null until the first IME search, so the first load in initData sends no keyword.
    private var keyword: String? = null

    private val dataList by lazy { mutableListOf<SearchMemberBeen>() }
    private val adapter by lazy {
        AddMemberAdapter(this, dataList) { been, position ->
            mPresenter.inviteMember(RQInvitationMemberBeen(examId, groupCode, been.userId), position)
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { AddMemberPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.activity_add_member

    override fun showSearchResults(list: MutableList<SearchMemberBeen>) {
        // Clearing only on page 1 lets a new search replace old results while load-more pages are
        // appended.
        if (current == 1) dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()) showEmptyView(R.layout.layout_empty_member)
        else getStatusView()?.showContent()
        // The second argument is true only for a full page of 20, the size the model asks for, so
        // a page of 13 items passes false.
        getRefreshLayout()?.finishLoad(true, list.size == 20)
    }

    // The row is removed only on success. The position must still point at the item that was tapped.
    override fun onInviteResult(success: Boolean, position: Int) {
        if (success) {
            dataList.removeAt(position)
            adapter.notifyDataSetChanged()
            if (dataList.isEmpty()) getStatusView()?.showEmpty()
            else getStatusView()?.showContent()
            // Posted only after a successful invite.
            RxBus.instance.post(MsgEvent(MsgEvent.EXAM_ADD_MEMBER))
        }
    }

    // The page that failed is the one the next load-more asks for, unless a new search began.
    override fun onSearchFailed(page: Int) {
        // Example: load-more raised current to 3 and page 3 failed, so current drops to 2 and the
        // next load-more asks for 3 again. A failed page 1 is never decremented.
        if (page == current && page > 1) current--
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        examId = intent.getStringExtra("examId")
        groupCode = intent.getStringExtra("groupCode")
        // With pull-to-refresh off, requests come only from search, load-more and the first load
        // below.
        getRefreshLayout()?.setEnableRefresh(false)
        searchEdt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = searchEdt.text.toString()
                // Reset before the request so showSearchResults clears the previous results when
                // page 1 arrives.
                current = 1
                mPresenter.searchMember(groupCode, examId, current, keyword)
                //隐藏键盘
                closeKeyBord(searchEdt)
                return@setOnEditorActionListener true
            }
            false
        }

        mRecyclerView.addItemDecoration(
            SuperDividerItemDecoration.Builder(this)
                .setDividerWidth(1)
                .setDividerColor(Color.parseColor("#EDEDED"))
                .setShowLastDivider(true)
                .build()
        )
        mRecyclerView.adapter = adapter

        mPresenter.searchMember(groupCode, examId, current, keyword)
    }

    override fun onRetry() {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // Incremented before sending; onSearchFailed undoes it if this page fails.
        current++
        mPresenter.searchMember(groupCode, examId, current, keyword)
    }
}
