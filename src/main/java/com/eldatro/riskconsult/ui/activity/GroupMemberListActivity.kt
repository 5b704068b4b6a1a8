/*
 * Shows a paged list of a group's members and lets the user toggle a member's admin identity or
 * remove them. Load, modify and remove requests go through the presenter, which answers via
 * showMembers, showModifyResult and showRemoveResult. The page counter current is shared by
 * refresh, load-more and the result callbacks. The group code and identity from the launching
 * intent must be read before the adapter is first used.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.text.postMessageEvent
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.GroupMemberAdapter2
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RQModifyMemeberBeen
import com.eldatro.riskconsult.mvp.contract.GroupMemberListContract
import com.eldatro.riskconsult.mvp.presenter.GroupMemberListPresenterImpl
import kotlinx.android.synthetic.main.activity_group_member_list.*

class GroupMemberListActivity : BaseMVPActivity<GroupMemberListPresenterImpl>(),GroupMemberListContract.View{

    override fun getPresenter() = presenter
    @get:JvmName("lazyPresenter") private val presenter: GroupMemberListPresenterImpl by lazy {
        GroupMemberListPresenterImpl(this@GroupMemberListActivity)
    }
    override fun initInjector() {}

    override fun getLayoutId(): Int = R.layout.activity_group_member_list

    override fun getTitleText(): CharSequence? = "圈子成员"

    private var identity = 0
    private var groupId = "0"
    private var current = 1
    private var keyWords = ""

    // Built once on first click, after initView has set groupId, so it carries the real group
    // code; the same object is reused and overwritten for every action.
    private val modifyParams by lazy {
        RQModifyMemeberBeen(groupId)
    }

    private val dataList by lazy {
        mutableListOf<MemberBeen>()
    }

    // First touched in initView after identity is read, so the adapter receives the intent's
    // identity rather than the default 0.
    private val adapter by lazy {
        GroupMemberAdapter2(
            this@GroupMemberListActivity,
            identity,
            dataList, { data, position ->
                //管理员操作
                modifyParams.userId = data.userId
                // Flips the member's identity: 1 becomes 2, any other value becomes 1.
                modifyParams.identity = if(data.identity == 1) 2 else 1
                presenter.modifyMember(modifyParams,position)
            }, { data, position ->
                //删除成员
                modifyParams.userId = data.userId
                // A null identity marks this request as a removal rather than an identity change.
                modifyParams.identity = null
                presenter.removeMember(modifyParams,position)
            }
        )
    }

    private fun initEvent() {
        relativeSearch.setOnClickListener {
            GroupMemberSearchActivity.start(this,groupId,identity)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        groupId = intent?.getStringExtra("groupCode") ?: "0"
        identity = intent?.getIntExtra("identity",0) ?: 0

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter
        initEvent()

        presenter.searchMembers(groupId,keyWords,current)
    }

    // Reloads from page 1 whatever the outcome, so the list reflects the server state.
    override fun showModifyResult(success: Boolean, position: Int) {
        current = 1
        presenter.searchMembers(groupId,keyWords,current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        current = 1
        presenter.searchMembers(groupId,keyWords,current)
    }

    // current already points at the next page, because showMembers advanced it.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        presenter.searchMembers(groupId,keyWords,current)
    }

    // Example: on page 1 with 20 results the list is replaced, current becomes 2 and load-more
    // stays on; a later 7-row page appends to give 27 rows and turns load-more off.
    override fun showMembers(result: List<MemberBeen>) {
        if (current == 1) dataList.clear()
        current ++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        // a full page of 20 means more may follow
        getRefreshLayout()?.finishLoad(true, result.size == 20)
        if(dataList.isEmpty()) getStatusView()?.showEmpty()
        else getStatusView()?.showContent()
    }

    // Drops the row locally instead of reloading, then posts REFRESH_GROUP_MEMBER on RxBus for
    // other listeners.
    override fun showRemoveResult(success: Boolean,position:Int) {
        dataList.removeAt(position)
        adapter.notifyDataSetChanged()
        postMessageEvent(MsgEvent.REFRESH_GROUP_MEMBER, RxBus.getInstance())
    }

    companion object{
        fun start(context: Context, groupCode:String,identity:Int){
            val intent = Intent(context.applicationContext,
                GroupMemberListActivity::class.java)
            intent.putExtra("groupCode", groupCode)
            intent.putExtra("identity", identity)
            context.startActivity(intent)
        }
    }
}
