/*
 * Shows a refreshable list that mixes live, video and replay items, plus a row of shortcut
 * buttons, and sends each tap to the matching screen. lazyLoad asks the presenter for the release
 * permission, the reminder counts and the list. The presenter answers through the show* callbacks,
 * which fill dataList, set the counters and show or hide the release button. The adapter and the
 * event handler share dataList, so every change to it is followed by notifyDataSetChanged. Bus
 * events for enrolment and for the end of a live edit the matching items in place instead of
 * reloading the list.
 */
package com.eldatro.riskconsult.ui.online.home

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.AllowControl
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.activity.MultipleSearchActivity
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.consultation.home.ConsultationHomeActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.main.MainActivity
import com.eldatro.riskconsult.ui.mine.learn.MyLearnActivity
import com.eldatro.riskconsult.ui.online.education.EducationActivity
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.entity.RemindBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.livelist.LiveListActivity
import com.eldatro.riskconsult.ui.online.release.ReleaseActivity
import com.eldatro.riskconsult.ui.online.replay.activity.LiveReplayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import com.eldatro.riskconsult.ui.score.exam.MyExamActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import com.eldatro.riskconsult.ui.video.tv.TVActivity
import kotlinx.android.synthetic.main.fragment_online.*
import java.util.Calendar

/**
 * 描述　直播功能整合的主页Fragment
 */
class OnlineFragment : BaseMVPFragment<OnlinePresenterImpl>(), OnlineContract.View {

    companion object {
        fun newInstance() = OnlineFragment()
    }

    override fun getPresenter() = presenter
    /**
     * The presenter is built lazily with this view, so getPresenter returns the same instance on
     * every call. The JvmName keeps the generated property getter from clashing with the
     * getPresenter override.
     */
    @get:JvmName("lazyPresenter") private val presenter: OnlinePresenterImpl by lazy { OnlinePresenterImpl(this) }
    /**
     * Items are untyped because the list mixes headers with different bean types. The adapter
     * holds this same list, so its contents are only ever changed in place.
     */
    private val dataList by lazy { ArrayList<Any?>() }
    private val adapter by lazy {
        // The first callback sends header taps by type code. Any code other than the four listed
        // does nothing.
        OnlineAdapter(mContext, dataList,
            { header ->
                when (header.type) {
                    9996 -> {//直播回放
                        LiveReplayActivity.start(mContext)
                    }
                    9997 -> {//主页
                        MainActivity.start(mContext, 0)
                    }
                    9998 -> {//电视
                        TVActivity.start(mContext)
                    }
                    9999 -> {//直播列表
                        LiveListActivity.start(mContext)
                    }
                }
            },
            { data ->//直播点击
                if (data.liveStatus == 2) {//直播已结束
                    // A live with status 2 opens the replay only when asOpen is set, and shows a
                    // toast otherwise. Any other status goes to the live player, so an item that
                    // LIVE_OVER marks as 2 takes this branch on its next tap.
                    if (data.asOpen) {
                        ReplayPlayActivity.start(mContext, data.id, data.title)
                    } else {
                        ToastUtils.getInstance().show("回放准备中，请耐心等待")
                    }
                } else {
                    LivePlayActivity.start(mContext, data.id, data.title)
                }
            },
            { data ->//视频点击
                val intent = Intent(mContext, TVDetailsActivity::class.java)
                intent.putExtra("url", data.coverUrl)
                intent.putExtra("id", data.id)
                startActivity(intent)
            },
            { data ->//录播点击
                if (data.asOpen) {
                    // Recorded items follow the same asOpen rule as ended lives, with no status
                    // check.
                    ReplayPlayActivity.start(mContext, data.id, data.title)
                } else {
                    ToastUtils.getInstance().show("回放准备中，请耐心等待")
                }
            },
            { },
            { _, _ -> }
        )
    }

    override fun initView(view: View) {
        super.initView(view)
        // Load-more is off because showOnlineList replaces the whole list, so only pull-to-refresh
        // reloads it.
        getRefreshLayout()?.setEnableLoadMore(false)
        mRecyclerView.adapter = adapter

        ivRelease.setOnClickListener {//发起
            ReleaseActivity.start(mContext)
        }
        tvControl.setOnClickListener {
            // The presenter decides access and answers through showAllowControl.
            presenter.checkAllowControl()
        }
        tvLive.setOnClickListener {//直播
            LiveListActivity.start(mContext)
        }
        tvVideo.setOnClickListener {//视频讲座
            EducationActivity.start(mContext)
        }
        tvConsultation.setOnClickListener {//会诊服务
            ConsultationHomeActivity.start(mContext)
        }
        tvConsultationRemind.setOnClickListener {//会诊服务
            ToastUtils.getInstance().show("即将开放，敬请期待")
        }
        tvRemindLive.setOnClickListener {//待观看
            MyLearnActivity.start(mContext)
        }
        tvRemindExam.setOnClickListener {//考试
            MyExamActivity.start(mContext)
        }
        tvSearch.setOnClickListener {//搜索
            MultipleSearchActivity.start(mContext)
        }
        // This second listener replaces the toast listener set earlier on the same view, so
        // tapping the count opens the consultation home.
        tvConsultationRemind.setOnClickListener {
            ConsultationHomeActivity.start(mContext)
        }
    }

    override fun lazyLoad() {
        // Only showOnlineList and showLive dismiss the loading indicator. The permission and
        // reminder callbacks do not.
        showLoading()
        presenter.checkLiveAllowed()
        presenter.loadRemindInfo()
        presenter.loadOnlineList()
    }

    override fun getLayoutId(): Int = R.layout.fragment_online

    override fun onRetry() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A pull refresh reloads the list and reminders but does not repeat checkLiveAllowed.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // finishLoad in showOnlineList ends the refresh animation once the list arrives.
        presenter.loadOnlineList()
        presenter.loadRemindInfo()
    }

    override fun showOnlineList(result: List<Any>) {
        // The old items are dropped before the new ones are added, so an empty result clears the
        // list on screen.
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()

        dismissLoading()
        getRefreshLayout()?.finishLoad(true, false)
    }

    override fun showLiveAllowed(isShow: Boolean) {
        // GONE takes the release button out of the layout instead of leaving an empty gap.
        ivRelease.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun showAllowControl(result: AllowControl) {
        result.run {
            // When asAllow is set, the web page opens with the result's title and msg. Otherwise a
            // dialog shows msg as its title and offers a call on the right button.
            if (asAllow) {//可以进入
                MultipleWebActivity.start(mContext, title, msg)
            } else {
                HintDialog.Builder(mContext)
                    .setTitle(msg)
                    .setLeftButton("取消")
                    .setRightButton(
                        SpannableStringBuilder()
                            .append(
                                "拨打电话",
                                ForegroundColorSpan(Color.parseColor("#75A1F3")),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            ),
                        object : HintDialog.OnClickListener {
                            override fun onClick(view: View) {
                                // 周末与工作日拨打不同的号码
                                val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
                                val phone =
                                    if (day != Calendar.SATURDAY && day != Calendar.SUNDAY) "01000000000" else "100-0000-0000"
                                val intent = Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:$phone")
                                )
                                // ACTION_DIAL only opens the dialer with the number filled in. It
                                // places no call and needs no call permission.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                        }
                    )
                    .show(childFragmentManager)
            }
        }
    }

    override fun showRemind(result: RemindBeen) {
        // Each count is shown as its string form.
        tvRemindLive.text = result.liveRemind.toString()
        tvRemindExam.text = result.examRemind.toString()
        tvConsultationRemind.text = result.diagRemind.toString()//会诊消息
    }

    override fun showLive(success: Boolean, data: OnlineLiveBeen) {
        if (success) {
            // The adapter is redrawn right after the flag changes, with no list reload.
            data.asEnrol = true
            adapter.notifyDataSetChanged()
            ToastUtils.getInstance().show("报名成功，请按时观看直播~")
        } else {
            ToastUtils.getInstance().show("报名失败，请重试")
        }
        // Loading is dismissed on both success and failure.
        dismissLoading()
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            MsgEvent.ALREADY_SIGN -> {//报名
                // Both casts expect the event to carry a String liveId and a Boolean asEnrol. Any
                // other type throws ClassCastException.
                val id = msgEvent.get("liveId") as String
                val asEnrol = msgEvent.get("asEnrol") as Boolean
                // Every item with this id is updated, so duplicate entries stay in step. If
                // nothing matches, the list is unchanged but still redrawn.
                val matching = dataList.filter {
                    it is OnlineLiveBeen && id == it.id
                }
                matching.forEach {
                    (it as OnlineLiveBeen).asEnrol = asEnrol
                }
                adapter.notifyDataSetChanged()
            }
            MsgEvent.LIVE_OVER -> {//状态切换---》直播结束
                val id = msgEvent.get("liveId") as String
                val matching = dataList.filter {
                    it is OnlineLiveBeen && id == it.id
                }
                matching.forEach {
                    (it as OnlineLiveBeen).liveStatus = 2
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

}
