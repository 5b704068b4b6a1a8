/*
 * Shows one group's details screen: its notice, a five-column member grid, a paged member ranking
 * list, and the current user's score and rank. initView reads the group id from the intent, sets
 * up both lists, wires the clicks and then fires five presenter requests. The presenter answers
 * through the show* callbacks, which fill the shared fields. The role value in identity decides
 * which actions are offered, and pageNo drives the ranking pages. Bus events reload members, the
 * user's info and the ranking, or reload only the group details.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.GroupMemberAdapter
import com.eldatro.riskconsult.adapter.GroupMemberRankAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.GroupDetailsBeen
import com.eldatro.riskconsult.entity.commont.GroupMemberRankBeen
import com.eldatro.riskconsult.entity.commont.GroupMyInfoBeen
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RQGroupNoticeBeen
import com.eldatro.riskconsult.mvp.contract.GroupDetailsContract
import com.eldatro.riskconsult.mvp.presenter.GroupDetailsPresenterImpl
import com.eldatro.riskconsult.ui.dialog.QuitGroupHintDailog
import com.eldatro.riskconsult.ui.dialog.ShowSizeInputDialog
import kotlinx.android.synthetic.main.activity_group_details.*

class GroupDetailsActivity : BaseMVPActivity<GroupDetailsPresenterImpl>(), GroupDetailsContract.View {

    companion object {
        /**
         * The id goes in under the "groupId" key, which initView reads back into groupCode.
         */
        fun start(context: Context, groupId: String) {
            val intent = Intent(context.applicationContext, GroupDetailsActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_group_details

    override fun getTitleRightIcon(): Int = R.mipmap.ic_mine_set

    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {

    }

    override fun getTitleText(): CharSequence? = ""

    override fun getPresenter(): GroupDetailsPresenterImpl = mPresenter

    private val mPresenter: GroupDetailsPresenterImpl by lazy { GroupDetailsPresenterImpl(this) }

    // Holds the group id from the intent, or "0" when the extra is missing.
    private var groupCode = ""
    // Set by showMyGroupInfo. Values 2 and 3 unlock notice settings, show-size editing and edit
    // mode. It stays 0 until that reply arrives.
    private var identity = 0
    // Set from the group details. It is sent back with modifyGroup and passed to the notice
    // settings screen.
    private var detailId = "0"
    private var showSize = 0
    private var memberTotal = 0

    // Holds the next ranking page to request. showMemberRank increments it after each reply, and
    // setting it back to 1 restarts the list.
    private var pageNo = 1

    private val sb by lazy { SpannableStringBuilder() }

    private val groupMemberDataList by lazy { mutableListOf<MemberBeen>() }
    private val groupMemberAdapter by lazy {
        // The grid has five columns, and its callback opens the apply list for this group.
        GroupMemberAdapter(this, 5, groupMemberDataList) {
            ApplyListActivity.start(this, groupCode)
        }
    }

    private val dataList by lazy { mutableListOf<GroupMemberRankBeen>() }
    private val rankAdapter by lazy { GroupMemberRankAdapter(this, dataList) }

    private val quitGroupDialog by lazy { QuitGroupHintDailog { mPresenter.exitGroup(it) } }
    private val showSizeInputDialog by lazy {
        ShowSizeInputDialog {
            // The new size is saved with detailId, and the title updates at once without waiting
            // for the reply. showModifyResult then reloads the ranking.
            showSize = it.toInt()
            mPresenter.modifyGroup(RQGroupNoticeBeen(groupCode = groupCode, id = detailId, showSize = showSize))
            refreshTitle()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // pageNo has already been advanced by the last showMemberRank, so this requests the
        // following page.
        mPresenter.loadMemberRank(groupCode, pageNo)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            MsgEvent.REFRESH_GROUP_MEMBER -> {
                mPresenter.loadMembers(groupCode)
                mPresenter.loadMyInfo(groupCode)

                // Resetting to 1 makes showMemberRank replace the ranking list instead of
                // appending to it.
                pageNo = 1
                mPresenter.loadMemberRank(groupCode, pageNo)
            }
            MsgEvent.MODIFY_GROUP_NOTICE -> {
                mPresenter.loadGroupDetails(groupCode)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        beforeInitView()

        super.initView(savedInstanceState)

        // Pull-to-refresh is turned off, so the refresh layout is used only for load-more paging.
        getRefreshLayout()?.setEnableRefresh(false)

        groupCode = intent?.getStringExtra("groupId") ?: "0"

        // The title shows showSize as 0 until the group details arrive.
        refreshTitle()

        // Both lists report that they cannot scroll, so they never scroll by themselves.
        mRecyclerView.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = false
        }
        mRecyclerView.adapter = rankAdapter

        rcvMember.layoutManager = object : GridLayoutManager(this, 5) {
            override fun canScrollVertically(): Boolean = false
            override fun canScrollHorizontally(): Boolean = false
        }
        rcvMember.adapter = groupMemberAdapter

        tvScoreHint.setOnClickListener {
            //查看积分明细
            ScoreDetailsActivity.start(this)
        }
        tvScore.setOnClickListener {
            //查看我的积分明细
            ScoreDetailsActivity.start(this)
        }
        group_three.setOnClickListener {
            // Identities 2 and 3 open the notice editor with the current notice text. Any other
            // identity sees the notice history.
            if (identity == 2 || identity == 3) {
                GroupNoticeSettingActivity.start(this, groupCode, detailId, identity, tvNoticeContent.text.toString())
            } else {
                HistoryNotifyActivity.start(this, groupCode, identity)
            }
        }
        tvCheckGroupMember.setOnClickListener {
            GroupMemberListActivity.start(this, groupCode, identity)
        }
        btQuit.setOnClickListener {
            quitGroupDialog.showDialog(supportFragmentManager,
                    QuitGroupHintDailog::class.java.simpleName,
                    groupCode)
        }

        mTextView.setOnClickListener {
            if (identity == 3 || identity == 2) {
                //设置展示人数
                showSizeInputDialog.showDialog(supportFragmentManager, ShowSizeInputDialog::class.java.simpleName, memberTotal)
            }
        }

        // These five requests are independent. Each result lands in its own show* callback.
        mPresenter.loadGroupDetails(groupCode)
        mPresenter.loadMembers(groupCode)
        mPresenter.loadMyInfo(groupCode)
        mPresenter.loadMemberRank(groupCode, pageNo)
        mPresenter.addActiveScore(groupCode)
    }

    override fun onRetry() {
    }

    override fun showGroupDetails(been: GroupDetailsBeen) {
        // detailId is kept for later modifyGroup calls and for the notice settings screen.
        detailId = been.id
        getTitleView()?.text = been.name
        tvNoticeContent.text = been.notice
        showSize = been.showSize
        refreshTitle()
    }

    @SuppressLint("SetTextI18n")
    override fun showGroupMembers(been: BaseListBeen<MemberBeen>) {
        // memberTotal is used for the label and is also passed to the show-size dialog.
        memberTotal = been.total
        tvCheckGroupMember.text = "查看${memberTotal}名圈子成员"

        groupMemberDataList.clear()
        groupMemberDataList.addAll(been.records)
        groupMemberAdapter.notifyDataSetChanged()
    }

    override fun showMyGroupInfo(been: GroupMyInfoBeen) {
        identity = been.identity

        // Identities 2 and 3 get notice settings, edit mode and the full member list link. Any
        // other identity gets notice history only.
        when (identity) {
            2, 3 -> {
                tvNoticeSetting.text = "公告设置"
                groupMemberAdapter.setEditMode(true)
                tvCheckGroupMember.visibility = View.VISIBLE
            }
            else -> {
                tvNoticeSetting.text = "历史公告"
                groupMemberAdapter.setEditMode(false)
                tvCheckGroupMember.visibility = View.GONE
            }
        }

        groupMemberAdapter.setEditMode(identity == 2 || identity == 3)

        // Identity 3 cannot quit, so the quit button is hidden for it.
        btQuit.visibility = when (identity) {
            3 -> View.GONE
            else -> View.VISIBLE
        }

        tvAllScore.text = been.maxCoin.toString()
        tvScore.text = been.maxCoin.toString()
        tvRank.text = been.rank.toString()
    }

    override fun showExitResult(isSuccess: Boolean) {
        if (isSuccess) {
            ToastUtils.getInstance().show("已退出该圈子")
            // Posts QUIT_GROUP on the bus so other listeners can react before this screen closes.
            RxBus.getInstance().post(MsgEvent(MsgEvent.QUIT_GROUP))
            finish()
        } else {
            ToastUtils.getInstance().show("退出失败！")
        }
    }

    override fun showMemberRank(list: List<GroupMemberRankBeen>) {
        // Page 1 replaces the list and later pages append to it. For example, the first reply
        // clears the list, adds 20 rows and sets pageNo to 2, so the next load-more asks for page
        // 2.
        if (pageNo == 1) {
            dataList.clear()
        }
        pageNo++
        dataList.addAll(list)
        rankAdapter.notifyDataSetChanged()

        // More pages are assumed only when exactly 20 rows came back. A page of 13 rows ends the
        // paging.
        getRefreshLayout()?.finishLoad(true, list.size == 20)

        if (dataList.isEmpty()) {
            getStatusView()?.showEmpty()
        } else {
            getStatusView()?.showContent()
        }
    }

    private fun refreshTitle() {
        // sb is created once and reused, so without clearing it each call would append another
        // copy of the title.
        sb.clear()
        // Only the number gets the style span. With showSize 10 the text reads 本组10人参与排名, with
        // "10" styled.
        sb.append("本组")
                .append(showSize.toString(), TextAppearanceSpan(this, R.style.GroupNumberStyle), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                .append("人参与排名")
        mTextView.text = sb
    }

    override fun showModifyResult(isSuccess: Boolean) {
        // The ranking reloads from page 1 whatever the result, because the number of ranked
        // members may have changed.
        pageNo = 1
        mPresenter.loadMemberRank(groupCode, pageNo)
    }
}
