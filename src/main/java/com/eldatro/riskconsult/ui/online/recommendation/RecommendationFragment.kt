/*
 * Shows the recommendations for one live id in a list and opens the matching screen when an entry
 * is tapped. initData asks the presenter to load them, and the presenter hands the mixed list back
 * through showRecommendations, which refills dataList in place and refreshes the adapter. The
 * adapter is built lazily over that same dataList, with click callbacks that start activities for
 * result (request code 9999) when the host is LivePlayActivity and start them directly otherwise.
 * onMsgEvent edits the matching live items in place and redraws the list.
 */
package com.eldatro.riskconsult.ui.online.recommendation

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import com.eldatro.riskconsult.ui.online.home.OnlineAdapter
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.livelist.LiveListActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import com.eldatro.riskconsult.ui.main.MainActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import com.eldatro.riskconsult.ui.video.tv.TVActivity

import kotlinx.android.synthetic.main.fragment_recommendation.*

class RecommendationFragment : BaseMVPFragment<RecommendationPresenterImpl>(), RecommendationContract.View {

    companion object {
        /**
         * The id goes under the "liveId" key that the liveId delegate reads, so a fragment created
         * any other way throws as soon as liveId is first used.
         */
        fun newInstance(liveId:String): Fragment = RecommendationFragment().apply {
            arguments = Bundle().apply {
                putString("liveId",liveId)
            }
        }
    }

    private val mPresenter by lazy { RecommendationPresenterImpl(this) }
    override fun getPresenter(): RecommendationPresenterImpl = mPresenter

    override fun getLayoutId(): Int = R.layout.fragment_recommendation

    override fun initListener() {
    }

    override fun initData() {
        showLoading()
        // hideLoading is called only in showRecommendations, so the spinner stays up until the
        // presenter delivers a list.
        getPresenter().loadRecommendations(liveId)
    }

    override fun showRecommendations(list: MutableList<Any>) {
        // The list is cleared and refilled rather than replaced, so the same object handed to the
        // adapter at construction stays current.
        dataList.clear()
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        hideLoading()
    }

    private val liveId:String by lazy {
        // Evaluated on first use, which is initData; a missing argument throws there.
        arguments?.getString("liveId")?:throw NullPointerException("liveId 不能为空")
    }

    val adapter:OnlineAdapter by lazy {
        OnlineAdapter(mContext,dataList,
            {
                val activity = activity
                // The model tags the related-live header 9999 and the related-course header 9998;
                // 9997 opens MainActivity with showPosition 0.
                when(it.type){
                    9997->if(activity is LivePlayActivity) activity.startActivityForResult(Intent(mContext.applicationContext, MainActivity::class.java).apply { putExtra("showPosition", 0) },9999)
                    else MainActivity.start(mContext,
                        0
                    )
                    9998->if(activity is LivePlayActivity) activity.startActivityForResult(Intent(mContext.applicationContext, TVActivity::class.java),9999)
                    else TVActivity.start(mContext)
                    9999->if(activity is LivePlayActivity) activity.startActivityForResult(Intent(mContext.applicationContext, LiveListActivity::class.java),9999)
                    else LiveListActivity.start(mContext)
                }
            },{
                val activity = activity
                // Status 2 is the value LIVE_OVER writes, so an ended live goes to replay if
                // asOpen, otherwise a toast is shown; any other status opens live play.
                if (it.liveStatus==2) {
                    if (it.asOpen)
                        when(activity){
                            is LivePlayActivity->{
                                activity.startActivityForResult(Intent(mContext.applicationContext, ReplayPlayActivity::class.java).putExtra("replayId", it.id).putExtra("titleStr", it.title),9999)
                            }
                            else-> ReplayPlayActivity.start(mContext,it.id,it.title)
                        }
                    else
                        ToastUtils.getInstance().show("回放准备中，请耐心等待")
                }else LivePlayActivity.start(mContext,it.id,it.title)
            },{
                val activity = activity
                // Opens course details with the cover url and id; only the LivePlayActivity host
                // gets a result back.
                when(activity){
                    is LivePlayActivity->activity.startActivityForResult(Intent(mContext, TVDetailsActivity::class.java).putExtra(
                            "url",
                            it.coverUrl
                        ).putExtra("id",it.id),9999)
                    else->startActivity(Intent(mContext, TVDetailsActivity::class.java).putExtra("url", it.coverUrl).putExtra("id",it.id))
                }
            },{
                // Unlike the live callback, this one checks neither the host nor liveStatus before
                // starting replay.
                if (it.asOpen)
                    ReplayPlayActivity.start(mContext,it.id,it.title)
                else
                    ToastUtils.getInstance().show("回放准备中，请耐心等待")
            },{},{ _, _ ->})
    }
    // Declared after adapter, but both are lazy, so the adapter receives this list on first
    // access.
    val dataList:MutableList<Any?> by lazy { mutableListOf<Any?>() }

    override fun initView(view: View) {
        super.initView(view)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // First access to adapter, which builds it over dataList.
        mRecyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
            MsgEvent.ALREADY_SIGN->{
                // The casts throw if the event lacks these keys or holds other types.
                val id = event["liveId"] as String
                val asEnrol = event["asEnrol"] as Boolean
                // Every item with this id is updated, so duplicates stay consistent; a full
                // refresh follows because positions aren't tracked.
                val matching =dataList.filter {
                    it is OnlineLiveBeen && id == it.id
                }
                matching.forEach {
                    if (it is OnlineLiveBeen) {
                        it.asEnrol = asEnrol
                    }
                }
                adapter.notifyDataSetChanged()
            }
            MsgEvent.LIVE_OVER->{
                val id = event["liveId"] as String
                val matching =dataList.filter {
                    it is OnlineLiveBeen && id == it.id
                }
                matching.forEach {
                    if (it is OnlineLiveBeen) {
                        // A later tap on this item then takes the replay branch.
                        it.liveStatus = 2
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
