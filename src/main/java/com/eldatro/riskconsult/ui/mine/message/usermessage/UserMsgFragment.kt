/*
 * Shows a paged list of user messages inside a refresh layout, loading each page through the
 * presenter. current holds the next page to request: lazyLoad and onLoadMore ask for it, onRefresh
 * resets it to 1, and showUserMsgs advances it when results arrive. Results are appended to
 * dataList, which is the list the adapter was built with, and then the refresh and status views
 * are updated.
 */
package com.eldatro.riskconsult.ui.mine.message.usermessage

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.UserMsgBeen

class UserMsgFragment : BaseMVPFragment<UserMsgPresenterImpl>(), UserMsgContract.View {
    companion object{
        fun newInstance() = UserMsgFragment()
    }
    /**
     * Starts at 1 and goes up by one each time a page is delivered.
     */
    var current = 1
    val dataList: MutableList<UserMsgBeen> by lazy { arrayListOf<UserMsgBeen>() }
    private val adapter:UserMsgAdapter by lazy { UserMsgAdapter(mContext,dataList) }

    override fun getLayoutId(): Int = R.layout.fragment_user_msg

    override fun getPresenter() = mPresenter
    private val mPresenter: UserMsgPresenterImpl by lazy { UserMsgPresenterImpl(this) }

    override fun showUserMsgs(result: MutableList<UserMsgBeen>) {
        // Clearing only when the page is 1 means a refresh replaces the rows and load-more
        // appends. For example, after a refresh the list is cleared, current becomes 2, and the
        // next load-more asks for page 2.
        if(current == 1) dataList.clear()
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // The second argument is true only for a full page of 20, the page size the model
        // requests, so a 13-row result passes false.
        getRefreshLayout()?.let { it.finishLoad(true,result.size == 20) }
        // The empty state looks at the whole list, so an empty later page leaves the earlier rows
        // on screen.
        if (dataList.isEmpty()) getStatusView()?.showEmpty()
        else getStatusView()?.showContent()
    }

    override fun initListener() {

    }

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadMsgs(current)
    }

    override fun lazyLoad() {
        showLoading()
        mPresenter.loadMsgs(current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        mPresenter.loadMsgs(current)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
