/*
 * Searches one group's members by keyword and shows the matches as a paged list in which each row
 * can have its identity switched or be removed. A keyboard search or a pull to refresh resets
 * current to page 1, while load more asks for whatever page current already points to.
 * showSearchResults is the single place that advances current and decides whether the list is
 * replaced or appended. Adapter callbacks send modify or remove requests through the presenter,
 * and their results either reload from page 1 or drop the row locally.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.GroupMemberAdapter2
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.entity.request.RQModifyMemeberBeen
import com.eldatro.riskconsult.mvp.contract.GroupMemberSearchContract
import com.eldatro.riskconsult.mvp.presenter.GroupMemberSearchPresenterImpl

import kotlinx.android.synthetic.main.activity_group_member_search.*

//群成员模糊搜索
class GroupMemberSearchActivity : BaseMVPActivity<GroupMemberSearchPresenterImpl>() ,GroupMemberSearchContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: GroupMemberSearchPresenterImpl by lazy { GroupMemberSearchPresenterImpl(this) }

    private var identity: Int = 0
    private var groupId: String = "0"
    // Page number of the next request; it starts at 1 and is advanced only after a page arrives.
    private var current: Int = 1
    private var keyWords: String = ""
    // Built on first access, which happens only in adapter callbacks after initView has read
    // groupId, so it carries the intent's group id; the same object is reused for every request.
    private val modifyParams by lazy { RQModifyMemeberBeen(groupId) }

    private val dataList  by lazy { ArrayList<MemberBeen>() }
    // Created when initView assigns it to the RecyclerView, after identity has been read from the
    // intent, so the adapter receives the caller's identity.
    private val adapter by lazy {
        GroupMemberAdapter2(this, identity,dataList,
            { data, position ->
                modifyParams.userId = data.userId
                // Switches the member's identity: 1 becomes 2, and any other value becomes 1.
                modifyParams.identity = if (data.identity==1) 2 else 1
                mPresenter.modifyMember(modifyParams,position)
            },
            { data, position ->
                modifyParams.userId = data.userId
                // A removal request carries no identity.
                modifyParams.identity = null
                mPresenter.removeMember(modifyParams,position)
            }
        )
    }

    companion object {
        /**
         * The extras put here are read back by the same keys in initView.
         */
        fun start(context: Context, groupCode: String, identity: Int) {
            val starter = Intent(context.applicationContext, GroupMemberSearchActivity::class.java)
            starter.putExtra("groupCode", groupCode)
            starter.putExtra("identity", identity)
            context.startActivity(starter)
        }
    }

    override fun initInjector() { }

    override fun getLayoutId(): Int = R.layout.activity_group_member_search

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing extra falls back to "0" for the group and 0 for identity.
        groupId = intent?.getStringExtra("groupCode")?:"0"
        identity = intent?.getIntExtra("identity", 0)?:0
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
        edtSearch.setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH->{
                    keyWords = textView?.text.toString()
                    // An empty keyword does nothing and returns false, so the search action is not
                    // consumed.
                    if (TextUtils.isEmpty(keyWords))
                        return@setOnEditorActionListener false
                    // Resetting to page 1 makes showSearchResults replace the list instead of
                    // appending to it.
                    current = 1
                    mPresenter.searchMembers(groupId, keyWords, current)
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
        ivDelete.setOnClickListener {
            edtSearch.setText(null)
        }

        edtSearch.isFocusableInTouchMode = true
        edtSearch.isFocusable = true
        edtSearch.requestFocus()
        showSoftInput(edtSearch)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.searchMembers(groupId, keyWords, current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current already points to the next page here: after the first page arrives it is 2.
        mPresenter.searchMembers(groupId, keyWords, current)
    }


    override fun showSearchResults(result: List<MemberBeen>) {
        // Page 1 replaces the old results; later pages are appended.
        if (current == 1){
            dataList.clear()
        }
        // Example: a request for page 1 moves current to 2, so the next load more asks for page 2.
        current+=1
        dataList.addAll(result)
        adapter?.notifyDataSetChanged()
        // a full page of 20 means more results may follow
        smartLayout?.finishLoad(true,result.size == 20)
        // An empty list shows the empty state, including when a page-1 search finds nothing.
        if (dataList.isEmpty()){
            getStatusView()?.showEmpty()
        }else{
            getStatusView()?.showContent()
        }

    }

    override fun showModifyResult(success: Boolean, position: Int) {
        // The success flag is not read; the search always reloads from page 1.
        current = 1
        mPresenter.searchMembers(groupId, keyWords, current)
    }

    override fun showRemoveResult(result: Boolean, index: Int) {
        // index is the adapter position passed to removeMember, so only that row is dropped
        // locally, with no new search.
        dataList.removeAt(index)
        adapter?.notifyDataSetChanged()
    }

}
