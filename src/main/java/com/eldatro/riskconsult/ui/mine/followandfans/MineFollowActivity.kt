/*
 * Shows one of three user lists (fans, followed users or invite-code users), chosen by an int tag
 * passed in the intent, with refresh, load-more and per-row follow or unfollow actions. current is
 * the next page to request. It is reset to 1 on refresh and advanced in showFollows.
 * onFollowResult and onUnfollowResult update the affected row in place and post an event on RxBus.
 */
package com.eldatro.riskconsult.ui.mine.followandfans

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import app.text.postMessageEvent
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.FollowAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.FollowBeen
import kotlinx.android.synthetic.main.activity_mine_follow.*

class MineFollowActivity : BaseMVPActivity<MineFollowPresenterImpl>(), MineFollowContract.View {

    companion object {
        /**
         * The tag is stored as an int extra under the key "tag". initView and getTitleText read a
         * missing extra as 9998.
         */
        fun start(mContext: Context, tag: Int) {
            val intent = Intent(
                mContext.applicationContext,
                MineFollowActivity::class.java
            )
            intent.putExtra("tag", tag)
            mContext.startActivity(intent)
        }
    }

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: MineFollowPresenterImpl by lazy {
        MineFollowPresenterImpl(this)
    }

    // tag selects the list: 9999 for fans, 9998 for followed, and 9997 for the invite-code users
    // list. It holds 9998 until initView reads the intent extra.
    private var tag = 9998

    var current = 1

    private val dataList by lazy { mutableListOf<FollowBeen>() }

    // The callback reads tag when a row action fires. On the fans list it follows the user and on
    // the followed list it unfollows them. On 9997 or any other tag it does nothing.
    private val adapter by lazy {
        FollowAdapter(
            this,
            dataList,
            intent.getIntExtra("tag", 0)
        ) { userId, position ->
            when(tag){
                9999 -> presenter.follow(userId, position)
                9998 -> presenter.unfollow(userId, position)
            }
        }
    }

    override fun getTitleText(): CharSequence? {
        // Any tag other than the three known values gives a null title.
        return when(intent.getIntExtra("tag", 9998)){
            9999 -> "粉丝"
            9998 -> "关注"
            9997 -> "邀请码使用"
            else -> null
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        current = 1
        // The tag is read here, before the first load picks an endpoint. onRefresh and onLoadMore
        // reuse it.
        tag = intent.getIntExtra("tag", 9998)
        when(tag){
            9999 -> presenter.loadFansPage(current)
            9998 -> presenter.loadFollowedPage(current)
            9997 -> presenter.loadInviteCodeUsersPage(current)
        }

        // The divider takes an inset of 15dp, converted to pixels with the system display metrics.
        mRecyclerView.addItemDecoration(
            SimpleDividerItemDecoration(
                this,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15F, Resources.getSystem().displayMetrics).toInt()))

        mRecyclerView.adapter = adapter
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Restarting at page 1 makes showFollows clear the old rows when the response arrives, not
        // at this point.
        current = 1
        when(tag){
            9999 -> presenter.loadFansPage(current)
            9998 -> presenter.loadFollowedPage(current)
            9997 -> presenter.loadInviteCodeUsersPage(current)
        }
    }

    // Requests page current, which is the page after the last one accepted. After a failed load it
    // asks for the same page again.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        when(tag){
            9999 -> presenter.loadFansPage(current)
            9998 -> presenter.loadFollowedPage(current)
            9997 -> presenter.loadInviteCodeUsersPage(current)
        }
    }

    override fun onRetry() {
    }

    override fun getLayoutId(): Int = R.layout.activity_mine_follow

    override fun showFollows(datas: List<FollowBeen>) {
        // A response while current is 1 replaces the list. An empty first page shows the error
        // view and keeps current at 1. For example, a page of 20 followed by a page of 7 moves
        // current from 1 to 2 to 3, and the second call passes false to finishLoad.
        if (current == 1) {
            dataList.clear()
            if (datas.isEmpty()) {
                showErrorView()
                mSmartRefreshLayout?.finishLoad(true, false)
                return
            }
        }
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        mSmartRefreshLayout?.finishLoad(true, datas.size == 20)
    }

    override fun onUnfollowResult(position: Int) {
        // position is the index the row action reported. Removing by index shifts the later rows
        // up.
        dataList.removeAt(position)
        adapter.notifyItemRemoved(position)
        // event code for a change in the follow list
        RxBus.getInstance().postMessageEvent(16752912)
    }

    override fun onFollowResult(position: Int) {
        // Sets mutualStatus to 1 on the followed-back row and redraws the whole list rather than
        // that one row.
        dataList[position].mutualStatus = 1
        adapter.notifyDataSetChanged()
        // event code for a change in the fans list
        RxBus.getInstance().postMessageEvent(16752913)
    }
}
