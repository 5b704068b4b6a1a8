/*
 * Shows one post with its paged comments and lets the user like the post or a comment, write a
 * comment, reply, delete a comment and open pictures. It acts as the View of an MVP pair: user
 * actions call DynamicDetailsPresenterImpl, and the presenter answers through the overridden
 * callbacks such as showDynamicDetail, showAnswers and the like and reply results, which update
 * data, dataList and the adapter. data stays null until showDynamicDetail runs, and the like and
 * reply paths check it first. Paging lives in current, which showAnswers advances and the refresh
 * and send paths reset to 1. A soft-keyboard listener toggles blockComment and swaps the input
 * bar, and finish broadcasts the post's final counts over RxBus.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import com.dratetix.lib_common.extends_.hideSoftInput
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.extends_.isValidClick
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.DynamicCommentAdapter
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RqDynamicBody
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.DynamicDetailsContract
import com.eldatro.riskconsult.mvp.presenter.DynamicDetailsPresenterImpl
import com.eldatro.riskconsult.ui.dialog.DeleteHintDialog
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.utils.SoftKeyBroadManager

import kotlinx.android.synthetic.main.activity_dynamic_details.*

class DynamicDetailsActivity :
        BaseMVPActivity<DynamicDetailsPresenterImpl>(),
        DynamicDetailsContract.View,
        SoftKeyBroadManager.SoftKeyboardStateListener {

    // Runs once the presenter confirms a comment unlike. The adapter position is shifted down by
    // one to index dataList, so position 3 edits dataList[2]. The count drops by one, noThumb is
    // set back, and the count view that thumbDown disabled is enabled again.
    override fun cancelCommentThumbSuccess(position: Int) {
        dataList[position - 1].thumbNum -= 1
        dataList[position - 1].noThumb = true
        showPostThumbCount()
        adapter.notifyDataSetChanged()
        pendingThumbView?.isEnabled = true
    }

    // The post's own like count stays on thumbNumTv whatever happens to a comment's likes.
    private fun showPostThumbCount() {
        val count = data?.thumbCount ?: 0
        // A count of zero or below hides the label rather than showing 0.
        if (count >= 1){
            thumbNumTv.visibility = View.VISIBLE
            thumbNumTv.text = count.toString()
        } else {
            thumbNumTv.visibility = View.GONE
        }
    }

    // Mirror of cancelCommentThumbSuccess for a confirmed like: the same position minus one index,
    // noThumb cleared and thumbNum raised by one, so 4 becomes 5, before the tapped view is
    // enabled again.
    override fun commentThumbSuccess(position: Int) {
        dataList[position - 1].noThumb = false
        dataList[position - 1].thumbNum += 1
        showPostThumbCount()
        adapter.notifyDataSetChanged()
        pendingThumbView?.isEnabled = true
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Nothing is requested until showDynamicDetail has set data, since talkId is read from it.
        data?.run {
            // A refresh restarts paging at page 1; showAnswers then clears the list before
            // adding rows.
            current = 1
            mPresenter.getCommentList(talkId,current)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        data?.run {
            // current already points to the next page because showAnswers increments it
            // after each load.
            mPresenter.getCommentList(talkId,current)
        }
    }

    override fun finish() {
        // Before closing, broadcasts the position this screen was started with plus the post's
        // latest like count, comment count and like state. If the detail never loaded, 0, 0 and
        // false are sent.
        RxBus.getInstance().post(MsgEvent(MsgEvent.DYNAMIC_REFRESH).apply {
            put("position",upPosition)
            put("thumbCount",data?.thumbCount?:0)
            put("commentCount",data?.commentCount?:0)
            put("asThumb",data?.asThumb?:false)
        })
        super.finish()
    }

    // After a confirmed reply the comment count is raised locally, e.g. 2 becomes 3 and the label
    // shows, and the list is reloaded from page 1 so the new reply appears.
    override fun replySuccess() {
        ToastUtils.getInstance().show("回复成功！")
        data?.run {
            commentCount += 1
            current = 1
            if (commentCount >= 1){
                commentNumTv.visibility = View.VISIBLE
                commentNumTv.text = commentCount.toString()
            } else {
                commentNumTv.visibility = View.GONE
            }
            mPresenter.getCommentList(talkId,current)
        }
    }

    // After a new comment the input is emptied, the hint bar's comment view returns, the voice
    // button is hidden, and the count and list are refreshed the same way as in replySuccess.
    override fun onCommentSent() {
        ToastUtils.getInstance().show("评论成功！")
        edtComment.setText(null)
        tvComment.visibility = View.VISIBLE
        btVoice.visibility = View.GONE
        current = 1
        data?.run {
            commentCount += 1
            if (commentCount >= 1){
                commentNumTv.visibility = View.VISIBLE
                commentNumTv.text = commentCount.toString()
            } else {
                commentNumTv.visibility = View.GONE
            }
            mPresenter.getCommentList(talkId,current)
        }
    }

    // Null until showDynamicDetail runs; every presenter call that needs talkId goes through
    // data?.run and is skipped while it is null.
    private var data: DynamicBeen? = null

    // True while the soft keyboard is open. In that state a tap on reply only hides the keyboard
    // instead of opening a new reply.
    private var blockComment = false
    // Set when a delete is requested from a row and read back in deleteCommentResult to pick the
    // row to drop.
    private var deletePosition = 0
    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        blockComment = true
    }

    override fun getPresenter() = mPresenter
    private val mPresenter: DynamicDetailsPresenterImpl by lazy { DynamicDetailsPresenterImpl(this) }

    // Falls back to false when the extra or the intent is missing; it decides whether the title
    // bar's right button is shown.
    private val isMySelef by lazy { intent?.getBooleanExtra("isMySelef",false)?:false }
    // Defaults to 0 and is only echoed back in the event posted by finish.
    private val upPosition by lazy { intent.getIntExtra("position",0) }
    //编辑对象状态标记
    private var judgeTag=9999
    // One request body serves both comments and replies: showDynamicDetail fills talkId, the
    // TextWatcher fills content, and the reply callbacks fill commentId and the reply target
    // fields.
    private val commentRqBody by lazy { RqDynamicBody() }
    private val layoutManager by lazy { LinearLayoutManager(this) }

    // Number of the next comment page to request; it starts at 1 and showAnswers raises it after
    // each page that is added.
    private var current = 1
    // List handed to the adapter; each change made here is followed by notifyDataSetChanged.
    private val dataList by lazy { mutableListOf<AnswerBeen>() }
    //删除弹窗
    private val deleteDialog by lazy {
        // Deletes only when the dialog hands back a non-null id.
        DeleteHintDialog { id, _ ->
            id?.apply { mPresenter.deleteComment(this) }
        }
    }
    private val checkBigPicture by lazy {
        CheckBigPictureDialog()
    }
    private val adapter: DynamicCommentAdapter by lazy {
        // Callbacks in order: unlike, like, reply to a comment, reply to a reply, delete request
        // and picture preview. The like callbacks pass the count view so it can be disabled while
        // the request runs.
        DynamicCommentAdapter(
                this,
                dataList,
                { been, position, tvThumbNum -> thumbDown(this,been,position,tvThumbNum) },
                { been, position, tvThumbNum -> thumbUp(this,been,position,tvThumbNum) },
                {   replyToComment(this,it)},
                { commentId, userId, userName -> replyToReply(this,commentId,userId,userName) },
                { id,pos ->
                    id?.let { deleteDialog.show(supportFragmentManager, DeleteHintDialog::class.java.simpleName, it) }
                    // Stored even when the id is null, so it always holds the row of the last
                    // delete tap.
                    deletePosition = pos
                },
                { paths,pos ->
                    paths?.let { checkBigPicture.show(supportFragmentManager, it, pos) }
                }
        )
    }
    // Built lazily on mRootView; initView registers this activity as its listener.
    private val mManager by lazy {
        SoftKeyBroadManager(mRootView)
    }

    // The count view of the comment whose like or unlike is in flight; the success callbacks
    // enable it again.
    private var pendingThumbView: TextView? = null
    // Disables the tapped view, then asks the presenter to like the comment, passing the position
    // through so commentThumbSuccess can find the row. It does nothing while data is null.
    private fun thumbUp(
            body: DynamicDetailsActivity,
            been: AnswerBeen,
            position: Int,
            pendingThumbView: TextView
    ) {
        body.data?.run {
            body.pendingThumbView = pendingThumbView
            body.pendingThumbView?.isEnabled = false
            body.mPresenter.thumbUpComment(RqThumb(been.id,talkId,1),position)
        }
    }
    // Same flow as thumbUp, but calls cancelCommentThumb for an unlike.
    private fun thumbDown(
            body: DynamicDetailsActivity,
            been: AnswerBeen,
            position: Int,
            pendingThumbView:TextView
    ) {
        body.data?.run {
            body.pendingThumbView = pendingThumbView
            body.pendingThumbView?.isEnabled = false
            body.mPresenter.cancelCommentThumb(RqThumb(been.id,talkId,1),position)
        }
    }
    // Opens the input to answer a comment. It sets judgeTag to 9997 and clears replayForId, so the
    // reply targets the comment itself.
    private fun replyToComment(body: DynamicDetailsActivity, commentId: String?) {
        if (body.blockComment){
            body.hideSoftInput()
        } else {
            edtComment.hint = "回复：此条评论"
            judgeTag = 9997
            body.showCommentInput()
            body.commentRqBody.commentId = commentId
            body.commentRqBody.replayForId = null
        }
    }
    // Opens the input to answer a person inside a comment's thread. It sets judgeTag to 9998 and
    // stores the target user's id and name, and the name also goes into the hint.
    private fun replyToReply(
            body: DynamicDetailsActivity,
            commentId: String?,
            userId: String?,
            userName: String?
    ) {
        if (body.blockComment){
            body.hideSoftInput()
        } else {
            edtComment.hint = "回复$userName："
            judgeTag = 9998
            body.showCommentInput()
            body.commentRqBody.commentId = commentId
            body.commentRqBody.replayForId = userId
            body.commentRqBody.replayForName = userName
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Registers for keyboard open and close events before the base setup runs.
        mManager.addListener(this)
        super.initView(savedInstanceState)
        ivSwitch.visibility = View.GONE
        // The right title button, labelled for publishing, is shown only when the screen was
        // started with isMySelef true.
        if (isMySelef)
            getRightTextView()?.run {
                text = "发布"
                visibility = View.VISIBLE
            }
        else
            getRightTextView()?.run {
                text = null
                visibility = View.GONE
            }
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter

        ivCollect.visibility = View.GONE

        msgRl.setOnClickListener {
            LogUtils.e("msgRl","QADetailsActivity")
            // Scrolls so adapter position 1 sits at the top with no offset.
            layoutManager.scrollToPositionWithOffset(1,0)
        }
        edtComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keeps the request body in step with every edit; send is enabled only while the
                // text is non-empty.
                commentRqBody.content = s.toString()
                tvSend.isEnabled = !TextUtils.isEmpty(s)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })  //发送评论
        tvSend.setOnClickListener {
            // judgeTag is 9999 for a new comment (its start value, and set again by a tap on
            // tvComment) and 9997 or 9998 after a reply callback. Any value other than 9999 sends
            // a reply.
            if (judgeTag != 9999){
                mPresenter.replyComment(commentRqBody)
            } else {
                mPresenter.sendComment(commentRqBody)
            }
            closeKeyBord(tvComment)
        }  //点击评论
        tvComment.setOnClickListener {
            // Switches back to new-comment mode and resets both hints.
            judgeTag = 9999
            tvComment.text = null
            tvComment.hint = "写评论…"
            edtComment.hint = "写评论…"
            showCommentInput()
        }  //点击点赞
        ivThumbsUp.setOnClickListener {
            // The icon's selected state mirrors asThumb, so a selected icon means unlike. Taps
            // that fail isValidClick or come before data loads are ignored.
            if (it.isValidClick())
                if (it.isSelected)
                    data?.run { mPresenter.cancelThumb(talkId) }
                else
                    data?.run { mPresenter.thumb(talkId) }
        }

        // The comment list and the detail are requested in parallel. Thumbs and replies stay inert
        // until showDynamicDetail sets data.
        intent?.run {
            getStringExtra("talkId")?.run {
                mPresenter.getCommentList(this,current)
                mPresenter.getDynamicDetails(this)
            }
        }
    }

    // The right title button opens DynamicReleaseActivity.
    override fun getRightClickListener(): View.OnClickListener? = View.OnClickListener {
        DynamicReleaseActivity.start(this)
    }

    // Swaps the hint bar for the input bar, makes the field focusable, clears it and shows the
    // keyboard. Clearing it also empties commentRqBody.content through the TextWatcher.
    private fun showCommentInput() {
        llCommentInput.visibility = View.VISIBLE
        llCommentHint.visibility = View.GONE
        edtComment.run {
            isFocusable = true
            isFocusableInTouchMode = true
            ivSwitch.isSelected = false
            requestFocus()
            setText(null)
            showSoftInput(edtComment)
        }
    }

    // After a confirmed post like, the local count and flag are raised and the icon is selected.
    override fun thumbSuccess() {
        data?.run {
            thumbCount += 1
            asThumb = true
        }
        ivThumbsUp.isSelected = true
        adapter.notifyDataSetChanged()
    }
    // Reverse of thumbSuccess: the count is lowered, the flag is cleared and the icon is
    // deselected.
    override fun cancelThumbSuccess() {
        data?.run {
            thumbCount -= 1
            asThumb = false
        }
        ivThumbsUp.isSelected = false
        adapter.notifyDataSetChanged()
    }
    override fun showAnswers(datas: List<AnswerBeen>) {
        // Page 1 replaces the list. An empty first page stops loading and returns without raising
        // current. Otherwise a page of 20 rows lets load-more continue, while 7 rows ends it, and
        // current moves from 1 to 2 either way.
        if (current == 1){
            dataList.clear()
            if (datas.isEmpty()) {
                showEmptyView(R.layout.layout_empty_fda)
                getRefreshLayout()?.finishLoad(true,false)
                return
            }
        }
        current++
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
        getRefreshLayout()?.finishLoad(true,datas.size == 20)
    }
    override fun deleteCommentResult(isSuccess: Boolean) {
        if(isSuccess){
            // Drops the row at the stored deletePosition and redraws.
            dataList.removeAt(deletePosition)
            adapter.notifyDataSetChanged()
        }
    }

    // Stores the detail and passes it to the adapter as head data. It points the request body at
    // this post and syncs the like icon and both count labels, hiding a label whose count is below
    // 1.
    override fun showDynamicDetail(data: DynamicBeen) {
        this.data = data
        adapter.setHeadData(data)
        commentRqBody.talkId = data.talkId
        ivThumbsUp.isSelected = data.asThumb

        if (data.commentCount >= 1){
            commentNumTv.visibility = View.VISIBLE
            commentNumTv.text = data.commentCount.toString()
        } else {
            commentNumTv.visibility = View.GONE
        }
        if (data.thumbCount >= 1){
            thumbNumTv.visibility = View.VISIBLE
            thumbNumTv.text = data.thumbCount.toString()
        } else {
            thumbNumTv.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_dynamic_details
    override fun getTitleText(): CharSequence? = "动态详情"

    companion object {

        /**
         * Puts the three extras that this activity reads back: talkId in initView, and position
         * and isMySelef in the lazy fields.
         */
        fun start(
                context: Context,
                talkId: String,
                position:Int,
                isMySelef:Boolean
        ) {
            val intent = Intent(context.applicationContext, DynamicDetailsActivity::class.java)
            // The intent is built from the application context, so a new-task flag is set for the
            // start.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("talkId", talkId)
            intent.putExtra("position", position)
            intent.putExtra("isMySelef", isMySelef)
            context.startActivity(intent)
        }
    }

    override fun showEmptyView(layoutId: Int?) {

    }

    override fun initData() {}

    // Clears blockComment, collapses the input bar back to the hint bar and posts a
    // CLOSE_INPUTDIALOG event over RxBus.
    override fun onSoftKeyboardClosed() {

        blockComment = false

        ivSwitch.isSelected = false

        llCommentHint.visibility = View.VISIBLE
        llCommentInput.visibility = View.GONE
        RxBus.getInstance().post(MsgEvent(MsgEvent.CLOSE_INPUTDIALOG))
    }

}
