/*
 * Shows the paged comment list for one replay along with its like, collect and comment-input
 * controls, and drives a presenter through the CommentContract view callbacks. The arguments from
 * newInstance set the replay id, the starting like and collect states, the like count and whether
 * commenting is open. Every load goes through loadComments with the page counter current.
 * showComments empties the list when current is 1 and then advances the counter, so each refresh
 * path sets current back to 1 before it loads. Like, collect and publish results come back as
 * success flags and change the UI only on success.
 */
package com.eldatro.riskconsult.ui.online.comment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.UserHomePageBeen
import com.eldatro.riskconsult.ui.online.entity.CommentBeen
import com.eldatro.riskconsult.ui.online.entity.RQCommentParamsBeen
import kotlinx.android.synthetic.main.fragment_comment.*

class CommentFragment :BaseMVPFragment<CommentPresenterImpl>(),CommentContract.View{
    companion object{
        /**
         * The Bundle keys written here must match the ones read in initView and by the replayId
         * property.
         */
        fun newInstance(
            asThumb: Boolean,
            asCol:Boolean,
            allowComm:Boolean,
            praiseNum:Int,
            replayId: String
        ):Fragment{
            val fragment = CommentFragment()
            val bundle = Bundle()
            bundle.putString("replayId",replayId)
            bundle.putBoolean("asThumb",asThumb)
            bundle.putBoolean("asCol",asCol)
            bundle.putBoolean("allowComm",allowComm)
            bundle.putInt("praiseNum",praiseNum)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: CommentPresenterImpl by lazy { CommentPresenterImpl(this) }
    // Because it is lazy, arguments is read on first use, and a missing id becomes an empty
    // string.
    private val replayId by lazy {
        arguments?.getString("replayId") ?: ""
    }
    // The next page to request, counted from 1; showComments increments it after each result.
    private var current = 1

    private var allowComm = false    //是否允许评论

    private val dataList by lazy { mutableListOf<CommentBeen>() }

    private val adapter by lazy {
        CommentAdapter(mContext,dataList)
    }

    private var praiseNum = 0//点赞数量

    // One request object is shared: each publish overwrites content and reuses the same liveId.
    private val params by lazy {
        RQCommentParamsBeen(liveId = replayId)
    }

    private val inputDialog by lazy {
        // The first callback gets the typed text and publishes it; the second does nothing.
        CommentInputDialog ({
            params.content = it
            mPresenter.publishComment(params)
        },{})
    }

    override fun getLayoutId(): Int = R.layout.fragment_comment

    override fun initView(view: View) {
        super.initView(view)
        allowComm = arguments?.getBoolean("allowComm") ?: false
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
        // A disabled view does not deliver clicks, so when commenting is closed the input dialog
        // cannot be opened from tvInput.
        if(allowComm){
            tvInput.isEnabled = true
            tvInput.hint = "我要评论…"
        }else{
            tvInput.isEnabled = false
            tvInput.hint = "全员禁言中"
        }
        tvInput.setOnClickListener {
            inputDialog.show(childFragmentManager,CommentInputDialog::class.java.simpleName)
        }
        //点赞数量状态
        praiseNum = arguments?.getInt("praiseNum") ?: 0
        updatePraiseNum()
        ivPraise.isSelected = arguments?.getBoolean("asThumb") ?: false
        // The selected state picks which call is made, but it changes only in showPraiseResult and
        // showCancelPraiseResult, so it follows the server rather than the tap.
        ivPraise.setOnClickListener {
            if(it.isSelected) mPresenter.cancelPraise(replayId)
            else mPresenter.praise(replayId)
        }
        //收藏状态
        ivCollect.isSelected = arguments?.getBoolean("asCol") ?: false
        ivCollect.setOnClickListener {
            if(it.isSelected) mPresenter.cancelCollect(replayId)
            else mPresenter.collect(replayId)
        }
    }

    override fun lazyLoad() {
        requestData()   // the first page, when the tab is first shown
    }

    //更新点赞数量显示，超过999显示为999+
    private fun updatePraiseNum(){
        // For example, 999 shows as "999" and 1000 shows as "999+".
        tvPraiseNum.text = if(praiseNum <= 999) "$praiseNum" else "999+"
    }

    private fun refresh(){
        showLoading()
        current = 1
        mPresenter.loadComments(replayId,current)
    }

    override fun showComments(result: List<CommentBeen>) {
        // A result for page 1 replaces the list, and any later page is appended.
        if (current == 1) {
            dataList.clear()
        }
        // Once page 1 arrives, current becomes 2, so the next load-more asks for page 2.
        current++
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        if(dataList.isEmpty()) showEmpty() else showContent()
        // The second argument is true only when exactly 20 items came back; for example, 12 items
        // pass false.
        getRefreshLayout()?.finishLoad(true,result.size == 20)
        hideLoading()
    }

    // Loads whatever page current holds without resetting it, so the first call fetches page 1.
    fun requestData() {
        showLoading()
        mPresenter.loadComments(replayId,current)
    }

    override fun showPraiseResult(isPraise: Boolean) {//isPraise --> 接口请求是否成功
        if(isPraise){
            ivPraise.isSelected = true
            // The count is updated locally instead of reloaded; for example, 999 becomes 1000 and
            // then shows "999+".
            praiseNum++
            updatePraiseNum()
        }
    }

    override fun showCancelPraiseResult(isCancel: Boolean) {//isCancel --> 接口请求是否成功
        if(isCancel){
            ivPraise.isSelected = false
            praiseNum--
            updatePraiseNum()
        }
    }

    override fun showCollectResult(isCollect: Boolean) {//isCollect --> 接口请求是否成功
        if(isCollect) ivCollect.isSelected = true
    }

    override fun showCancelCollectResult(isCancel: Boolean) {//isCancel --> 接口请求是否成功
        if(isCancel) ivCollect.isSelected = false
    }

    override fun showPublishResult(isCommentSuccess: Boolean) {
        if(isCommentSuccess){   //评论成功刷新列表
            // refresh resets to page 1, so the new comment appears in a reloaded list rather than
            // being appended.
            refresh()
            ToastUtils.getInstance()
                .show("评论成功")
        }else{
            ToastUtils.getInstance()
                .show("评论失败，请稍后再试")
        }
    }

    override fun showUserHomePage(been: UserHomePageBeen) {
        //TODO not yet implemented
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        // current already points at the next page because showComments advanced it.
        mPresenter.loadComments(replayId,current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Setting current back to 1 first makes showComments replace the list instead of appending
        // to it.
        current = 1
        mPresenter.loadComments(replayId,current)
    }

}
