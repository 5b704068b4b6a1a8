/*
 * Base fragment for search screens that shows search-history tags and a recommendation list, lets
 * the user submit the current keyword as feedback, and routes taps on search results to detail
 * screens. The presenter delivers data through showSearchHistory, showRecommendList and
 * showEmptyRecommend, which refill the shared lists in place and notify the adapters; lazyLoad
 * makes the first requests. Subclasses call applyKeyWords to set keyWords before results are
 * tapped. Most result handlers log the tap through the reused taskParams object and save a
 * non-empty keyword to history before they navigate. A LIVE_OVER event marks the last opened live
 * item as ended and asks the subclass to redraw.
 */
package com.eldatro.riskconsult.base.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.ArticleHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.RecommendAdapter
import com.eldatro.riskconsult.adapter.SearchHistoryLableAdapter
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseContract
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen
import com.eldatro.riskconsult.entity.commont.RecommendBeen
import com.eldatro.riskconsult.entity.commont.SearchHistoryLableBeen
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.activity.MultipleSearchTwoActivity
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.college.collegedetails.CollegeDetailsActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.fragment.search.entity.CollegeSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.DataSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.HeadSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.VideoSearchBeen
import com.eldatro.riskconsult.ui.online.live.LivePlayActivity
import com.eldatro.riskconsult.ui.online.replay.details.ReplayPlayActivity
import com.eldatro.riskconsult.ui.qa.shunt.CommentActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import com.zhy.view.flowlayout.TagFlowLayout

abstract class SearchMVPFragment<P : SearchBaseContract.BasePresenter> : BaseMVPFragment<P>(),
    SearchBaseContract.BaseView {

    /**
     * Set by openLive so that a later LIVE_OVER event can change that same object's liveStatus; it
     * stays null until a live result has been opened.
     */
    private var selectedLive: LiveSearchBeen? = null

    /**
     * Posts a PER_RECORD event and stores the showRecordPoint flag as true in the
     * SharedPreferences_yszk store.
     */
    override fun markRecordPointShown() {
        RxBus.getInstance().post(MsgEvent(MsgEvent.PER_RECORD))
        SharedPrefUtil.open("SharedPreferences_yszk")
                .putBoolean("showRecordPoint", true)
    }

    /**
     * Current search text, set only through applyKeyWords. While it is null, tapping hintTv does
     * nothing and taskParams.keyword falls back to an empty string.
     */
    var keyWords: String? = null
    var historyAdapter: SearchHistoryLableAdapter? = null
    /**
     * Both data lists are cleared and refilled in place, never replaced, so the adapters keep
     * working on the same list instances.
     */
    val lableDataList: MutableList<SearchHistoryLableBeen> by lazy { ArrayList<SearchHistoryLableBeen>() }
    val recommendDataList: MutableList<RecommendBeen> by lazy { ArrayList<RecommendBeen>() }
    /**
     * Lazy creation means mContext is read only on first use, which happens in initView when the
     * RecyclerView gets its adapter.
     */
    val recommendAdapter: RecommendAdapter by lazy {
        RecommendAdapter(mContext, recommendDataList) { openRecommend(it) }
    }
    /**
     * One instance is shared by every result handler. Each handler overwrites indexId, keyword and
     * title before it calls searchTask, so no values carry over from an earlier tap.
     */
    val taskParams: RQSearchTaskBeen by lazy { RQSearchTaskBeen() }

    override fun initView(view: View) {
        super.initView(view)
        getRefreshLayout()?.setEnableLoadMore(false)
        getRefreshLayout()?.setEnableRefresh(false)
        val labelAdapter = SearchHistoryLableAdapter(mContext, lableDataList)
        this.view?.findViewById<TagFlowLayout>(R.id.flHistory)?.let {
            it.adapter = labelAdapter
            // Tapping a history tag selects it, pushes its text into the search input through
            // RxBus and records it as history.
            it.setOnTagClickListener { _, pos, _ ->
                if (lableDataList.isNotEmpty()) {
                    for (node in lableDataList) {
                        node.isSelect = false
                    }
                }
                lableDataList[pos].isSelect = true
                historyAdapter?.notifyDataChanged()
                RxBus.getInstance().post(MsgEvent(MsgEvent.SEARCH_INPUT).apply {
                    // Receivers must read the text under this exact key.
                    put("contenInput", lableDataList[pos].content)
                })
                getPresenter().addSearchHistory(lableDataList[pos].content)
                true
            }
        }
        // The click listener reads historyAdapter only when a tag is tapped, so assigning it after
        // the listener is set still works.
        historyAdapter = labelAdapter
        this.view?.findViewById<ImageView>(R.id.ivClearHistory)?.setOnClickListener {
            // The list is fetched again right after clearing, so the presenter's showSearchHistory
            // refreshes the tags with the emptied history.
            getPresenter().clearHistory()
            getPresenter().requestHistory()
        }
        this.view?.findViewById<RecyclerView>(R.id.recommendRcv)?.adapter = recommendAdapter
        // Submits the current keyword as feedback after a confirmation. A null keyWords does
        // nothing, and a blank one only shows a toast that asks for a keyword.
        this.view?.findViewById<TextView>(R.id.hintTv)?.setOnClickListener {
            keyWords?.let {
                if (TextUtils.isEmpty(it.trim())) {
                    ToastUtils.getInstance().show("请输入关键字！")
                } else {
                    HintDialog.Builder(mContext)
                            .setTitle(SpannableString("确定提交该关键字？").also {
                                // The title 确定提交该关键字？ has 9 characters, so the range 0 to 9
                                // colours and sizes the whole title.
                                it.setSpan(
                                        ForegroundColorSpan(Color.parseColor("#333333")),
                                        0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                it.setSpan(
                                        AbsoluteSizeSpan(16, true),
                                        0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            })
                            .setLeftButton("取消")
                            .setRightButton("确定", object : HintDialog.OnClickListener {
                                override fun onClick(view: View) {
                                    // This `it` is the keyWords string captured by the let block
                                    // when the dialog was built, so later changes to keyWords do
                                    // not change what is submitted.
                                    getPresenter().submitFeedBack(RQFeedBackBeen(2, it.trim()))
                                }
                            })
                            .show(childFragmentManager)
                }

            }
        }
    }

    /**
     * Replaces the whole history rather than appending, so repeated requests never duplicate tags.
     */
    override fun showSearchHistory(list: List<SearchHistoryLableBeen>) {
        lableDataList.clear()
        lableDataList.addAll(list)
        historyAdapter?.notifyDataChanged()
    }

    override fun showRecommendList(list: List<RecommendBeen>) {
        recommendDataList.clear()
        recommendDataList.addAll(list)
        recommendAdapter.notifyDataSetChanged()
    }

    override fun showEmptyRecommend() {
        recommendDataList.clear()
        recommendAdapter.notifyDataSetChanged()
    }

    /**
     * Loads the history and page 1 of the recommendations when the fragment is first shown.
     */
    override fun lazyLoad() {
        getPresenter().requestHistory()
        getPresenter().loadRecommendations(1)
    }

    /**
     * Open so subclasses can extend it. It hides cdlOne and shows the refresh layout.
     */
    open fun applyKeyWords(keyword: String?) {
        keyWords = keyword
        view?.findViewById<CoordinatorLayout>(R.id.cdlOne)?.visibility = View.GONE
        getRefreshLayout()?.visibility = View.VISIBLE
    }

    /**
     * Recommendation taps are not logged through searchTask and do not save history.
     */
    fun openRecommend(been: RecommendBeen) {
        // A recommendation with no target item is ignored.
        val targetBeen = been.getTargetBeen() ?: return
        when (been.type) {
            0 -> {//文章
                // Maps atcType to the type code RichTextActivity expects. Most values pass
                // through, but some are remapped: 5 becomes 7, 7 becomes 5, 14 becomes 10 and 15
                // becomes 13. Any value not listed becomes 0.
                val type = when (targetBeen.atcType) {
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    5 -> 7
                    6 -> 6
                    7 -> 5
                    8 -> 8
                    9 -> 9
                    14 -> 10
                    15 -> 13
                    16 -> 11
                    17 -> 12
                    18 -> 18
                    else -> 0
                }
                RichTextActivity.start(mContext, targetBeen.indexId, type, targetBeen.paragraphType)
            }
            1 -> {//专家
                val intent = Intent(mContext, ExpertHomeActivity::class.java)
                val bundle = Bundle()
                bundle.putString("userId", targetBeen.userId)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            2 -> {//问答
                CommentActivity.start(mContext, targetBeen.questionId, 9999, "问题详情")
            }
        }
    }

    override fun showEmptyView(layoutId: Int?) {
        // The qualified super call runs BaseMVPFragment's version. The hintTv is then shown so the
        // user can submit the keyword as feedback from the empty state.
        super<BaseMVPFragment>.showEmptyView(layoutId)
        view?.findViewById<TextView>(R.id.hintTv)?.visibility = View.VISIBLE
    }

    fun openHeadResult(been: HeadSearchBeen) {
        // Opens the full result list for one result type. Unlike the other handlers, it does not
        // log a task or save history.
        MultipleSearchTwoActivity.start(mContext, keyWords, been.resType, 9999)
    }

    fun openRiskInformation(been: RiskInformationSearchBeen) {
        taskParams.indexId = been.id
        taskParams.keyword = keyWords ?: ""
        taskParams.title = been.title
        getPresenter().searchTask(taskParams)
        // The `!!` is reached only when TextUtils.isEmpty is false, and that method treats null as
        // empty.
        if (!TextUtils.isEmpty(keyWords)) {
            getPresenter().saveHistory(keyWords!!)
        }
        // resType 7 opens RichTextActivity with type 5 and resType 8 with type 8. Any other
        // resType is only logged.
        when (been.resType) {
            7 -> {
                RichTextActivity.start(mContext, been.id, 5, been.paragraphType)
            }
            8 -> {
                RichTextActivity.start(mContext, been.id, 8, been.paragraphType)
            }
        }
    }

    fun openExpert(been: ExpertSearchBeen) {
        taskParams.indexId = been.id
        taskParams.keyword = keyWords ?: ""
        taskParams.title = been.title
        getPresenter().searchTask(taskParams)
        if (!TextUtils.isEmpty(keyWords)) {
            getPresenter().saveHistory(keyWords!!)
        }
        val intent = Intent(mContext, ExpertHomeActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userId", been.id)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Only logs the tap and saves history; any navigation is left to the caller. The title comes
     * from the item's name.
     */
    fun recordMechanismSearch(been: MechanismSearchBeen) {
        taskParams.indexId = been.id
        taskParams.keyword = keyWords ?: ""
        taskParams.title = been.name
        getPresenter().searchTask(taskParams)
        if (!TextUtils.isEmpty(keyWords)) {
            getPresenter().saveHistory(keyWords!!)
        }
    }

    fun openVideo(been: VideoSearchBeen) {
        taskParams.indexId = been.id
        taskParams.keyword = keyWords ?: ""
        taskParams.title = been.title
        getPresenter().searchTask(taskParams)
        if (!TextUtils.isEmpty(keyWords)) {
            getPresenter().saveHistory(keyWords!!)
        }
        val intent = Intent(mContext, TVDetailsActivity::class.java)
        // TVDetailsActivity receives the cover image under "url" and the item id under "id".
        intent.putExtra("url", been.coverUrl)
        intent.putExtra("id", been.id)
        startActivity(intent)
    }

    fun openData(been: DataSearchBeen) {
        // Here history is saved before the task is logged; both calls still happen before
        // ArticleHelper opens the article.
        if (!TextUtils.isEmpty(keyWords)) {
            getPresenter().saveHistory(keyWords!!)
        }
        taskParams.indexId = been.id
        taskParams.keyword = keyWords ?: ""
        taskParams.title = been.title
        getPresenter().searchTask(taskParams)
        ArticleHelper.openArticle(mContext, been.id, been.paragraphType, been.title, been.resType)
    }

    fun openLive(been: LiveSearchBeen) {
        selectedLive = been
        if (!TextUtils.isEmpty(keyWords)) {
            getPresenter().saveHistory(keyWords!!)
        }
        taskParams.indexId = been.id
        taskParams.keyword = keyWords ?: ""
        taskParams.title = been.title
        getPresenter().searchTask(taskParams)
        // liveStatus 2 takes the replay branch. An item that is not open shows a "replay is being
        // prepared" toast instead. Any other status opens the live player.
        if (been.liveStatus == 2) {
            //回放
            if (been.asOpen) {
                ReplayPlayActivity.start(mContext, been.id, "${been.ssTitle}")
            } else {
                ToastUtils.getInstance().show("回放准备中，请耐心等待")
            }
        } else {
            //直播
            LivePlayActivity.start(mContext, been.id, "${been.ssTitle}")
        }
    }

    fun openCollege(been: CollegeSearchBeen) {
        if (!TextUtils.isEmpty(keyWords)) {
            getPresenter().saveHistory(keyWords!!)
        }
        taskParams.indexId = been.id
        taskParams.keyword = keyWords ?: ""
        taskParams.title = been.name
        getPresenter().searchTask(taskParams)
        // Colleges that are not open show an "under construction" dialog instead of the details
        // screen.
        if (been.asOpen) {
            CollegeDetailsActivity.start(mContext, been.id)
        } else {
            HintDialog.Builder(mContext, R.layout.dialog_hint2)
                    .setTitle("学院还在建设中，敬请期待~")
                    .setLeftButton("确定")
                    .show(childFragmentManager)
        }
    }

    /**
     * Subclasses redraw their own result list here after an item held in selectedLive has changed.
     */
    abstract fun notifyDataSetChanged()

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when (msgEvent.event) {
            MsgEvent.LIVE_OVER -> {
                // After this, tapping the same item again takes the replay branch of openLive.
                // Nothing changes if no live item has been opened.
                selectedLive?.liveStatus = 2
                notifyDataSetChanged()
            }
        }
    }
}
