/*
 * Shows one comment with its paged replies and lets the user reply to the comment or to a single
 * reply, thumb the comment, and delete either a reply or the whole comment. Intent extras fill the
 * shared request object rqData and the adapter. The presenter then loads pages into showReplies,
 * which advances the page counter current. Adapter callbacks choose the reply target in rqData,
 * and the text watcher keeps its content up to date. Keyboard callbacks keep inReplyMode current,
 * and replyPosition, recorded when a delete starts, is read back in onDeleteResult. After a
 * successful send or delete, RxBus events tell other screens.
 */
package com.eldatro.riskconsult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.adapter.AnserReplayAdapter2
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.RichTextCommentContract
import com.eldatro.riskconsult.mvp.presenter.RichTextCommentPresenterImpl
import com.eldatro.riskconsult.ui.dialog.DeleteHintDialog
import com.eldatro.riskconsult.utils.SoftKeyBroadManager

import kotlinx.android.synthetic.main.activity_rich_text_comment.*

class RichTextCommentActivity : BaseMVPActivity<RichTextCommentPresenterImpl>(),RichTextCommentContract.View,
    SoftKeyBroadManager.SoftKeyboardStateListener {
    override fun getPresenter() = mPresenter

    companion object {
        fun start(context: Context,questionId:String,data:CommentBeen,position:Int){
            context.startActivity(
                Intent(context.applicationContext,RichTextCommentActivity::class.java)
                    .apply {
                        putExtra("data",data)
                        putExtra("questionId",questionId)
                        putExtra("position",position)
                    }
            )
        }
    }
    // Created lazily and handed back through getPresenter, so the base class and this activity
    // share one presenter instance.
    private val mPresenter by lazy { RichTextCommentPresenterImpl(this) }

    // True while the soft keyboard is open; while it is set, a tap on a reply or on the comment
    // header only closes the keyboard and leaves the reply target unchanged.
    private var inReplyMode = false

    // Next page to request; showReplies increments it after each page, so 1 means the next result
    // replaces the list.
    private var current = 1
    private var data:CommentBeen? = null  //评论bean
    private var questionId:String? = null //问题Id
    private var replyPosition:Int = 0 //回复在列表中的位置
    private var position:Int = 0 //评论在列表中的位置

    // One request object reused for every send: commentId, replayForId and replayForName choose
    // the target, and content follows the input box.
    private val rqData by lazy { RqComment() }

    private val mManager by lazy {
        SoftKeyBroadManager(mRootView)
    }

    private val deleteDialog by lazy {
        // The callback gets the id passed to show and whether the whole comment is meant; a null
        // id deletes nothing.
        DeleteHintDialog { id ,isHead ->
            id?.let {
                mPresenter.deleteComment(it ,isHead)
            }
        }
    }

    private val dataList by lazy {  ArrayList<AnswerReplayBeen2>()}

    private val adapter by lazy {
        AnserReplayAdapter2(
            this,
            dataList,
            {been,position->
                addCommentThumb(been,position)
            },
            {been,position->
                cancelCommentThumb(been,position)
            },
            {
                resetReplyHint()
            },
            {
                replyToAnswer(it)
            },
            {id,index->
                deleteDialog.show(supportFragmentManager,DeleteHintDialog::class.java.simpleName,id)
                // Saved so onDeleteResult knows which list row to remove once the presenter
                // reports success.
                replyPosition = index
            },
            {
                deleteDialog.show(supportFragmentManager,DeleteHintDialog::class.java.simpleName,it,true)
                // Deleting the whole comment resets replyPosition to 0; onDeleteResult ignores it
                // when isHead is true.
                replyPosition = 0
            }
        )
    }

    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        inReplyMode = true
    }

    override fun onSoftKeyboardClosed() {
        inReplyMode = false
        ivSwitch.isSelected = false
        llCommentHint.visibility = View.VISIBLE
        llCommentInput.visibility = View.GONE
    }

    fun onEmptyHook() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rich_text_comment
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registering here makes the open and close callbacks below drive inReplyMode.
        mManager.addListener(this)
        super.initView(savedInstanceState)
        ivSwitch.visibility = View.GONE
        // Falls back to 0 when the extra or the intent is missing; this index is only sent back in
        // RxBus events.
        position = intent?.getIntExtra("position",0)?:0
        val comment = intent?.getParcelableExtra<CommentBeen>("data")
        comment?.let {
            rqData.commentId = it.id
            adapter.setAnswerBeen(it)
        }
        data = comment
        questionId = intent?.getStringExtra("questionId")?.apply {
            rqData.indexId = this
        }
        msgRl.visibility = View.GONE
        ivCollect.visibility = View.GONE
        ivThumbsUp.visibility = View.GONE

        // Every edit copies the text into rqData.content, and the send button stays disabled while
        // the box is empty.
        edtComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                rqData.content = s.toString()
                tvSend.isEnabled = (s != null && !TextUtils.isEmpty(s))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        tvSend.setOnClickListener {
            closeKeyBord(edtComment)
            // The keyboard is closed before this check, so a short entry such as "abcd" (4 chars)
            // shows the toast with the keyboard already hidden and sends nothing.
            if (rqData.content.length < 5){
                ToastUtils.getInstance().show("评论不能少于5个字噢~")
                return@setOnClickListener
            }
            mPresenter.submitComment(rqData)
        }
        edtComment.hint = "回复…"
        tvComment.hint = "回复…"
        tvComment.setOnClickListener {
            tvComment.text = null
            tvComment.hint = "回复…"
            edtComment.hint = "回复…"
            openCommentInput()
        }
        mRecyclerView.adapter = adapter
        // First page load; after it arrives current is 2, so the first load-more asks for page 2.
        mPresenter.loadReplies(rqData.indexId,data!!.id,current)
    }

    private fun openCommentInput(){
        showCommentInput()
    }

    private fun resetReplyHint(){
        // A tap while the keyboard is open is read as a wish to dismiss it, not to change the
        // target.
        if (inReplyMode){
            closeKeyBord()
        }else{
            edtComment.hint = "回复：此条评论"
            showCommentInput()
            rqData.commentId = data?.commentId
            // Clearing the reply-to user aims the next send at the comment itself, not at one
            // replier.
            rqData.replayForId = null
            rqData.replayForName = null
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        // Both the question id and the comment are needed to reload; resetting current makes
        // showReplies replace the list.
        if (questionId != null && data != null){
            current = 1
            mPresenter.loadReplies(rqData.indexId,data!!.id, current)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        super.onLoadMore(refreshLayout)
        mPresenter.loadReplies(rqData.indexId,data!!.id, current)
    }

    override fun showReplies(data: List<AnswerReplayBeen2>) {
        // Only page 1 replaces the list; later pages append, and each call moves current on by
        // one.
        if (current == 1) dataList.clear()
        current++
        dataList.addAll(data)
        adapter.notifyDataSetChanged()
        // a full page of 20 means more replies may follow
        getRefreshLayout()?.run {
            finishLoad(true, data.size == 20)
        }
    }

    override fun showCommentSuccess() {
        tvComment.visibility = View.VISIBLE
        edtComment.setText(null)
        // Reloading from page 1 shows the new reply in place of the old list, and the RxBus event
        // lets other screens react to it.
        current = 1
        mPresenter.loadReplies(rqData.indexId,data!!.id, current)
        RxBus.instance.post(MsgEvent(MsgEvent.RITCH_COMMENT_REPLY))
    }

    private fun cancelCommentThumb(comment:CommentBeen,position:Int){
        mPresenter.cancelThumb(RqThumb(comment.commentId,rqData.indexId, 1),position)
    }

    private fun addCommentThumb(comment:CommentBeen,position:Int){
        mPresenter.addThumb(RqThumb( comment.commentId,rqData.indexId, 1),position)
    }

    // Updates the thumb state and count of the head comment held in data; dataPosition is not
    // read.
    override fun onThumbUpSuccess(dataPosition: Int) {
        data?.noThumb = false
        data!!.thumbNum += 1
        adapter.notifyDataSetChanged()
    }

    override fun onThumbDownSuccess(dataPosition: Int) {
        data?.noThumb = true
        data!!.thumbNum -= 1
        adapter.notifyDataSetChanged()
    }

    private fun replyToAnswer(reply:AnswerReplayBeen2){
        if (inReplyMode){
            closeKeyBord()
        }else{
            edtComment.hint = "回复${reply.userName}："
            showCommentInput()
            // Replying to a reply keeps that reply's commentId but adds the replier's id and name,
            // which the hint also shows.
            rqData.commentId = reply.commentId
            rqData.replayForId = reply.userId
            rqData.replayForName = reply.userName
        }

    }

    private fun showCommentInput() {
        llCommentInput.visibility = View.VISIBLE
        llCommentHint.visibility = View.GONE
        // Focus is re-enabled and requested before showing the keyboard so that input lands in
        // edtComment.
        edtComment.isFocusable = true
        edtComment.isFocusableInTouchMode = true
        ivSwitch.isSelected = false
        edtComment.requestFocus()
        showSoftInput(edtComment)
    }

    override fun onDeleteResult(success: Boolean,isHead:Boolean) {
        if (success){
            if (isHead){
                // the whole comment was deleted: tell the comment list, then leave
                RxBus.instance.post(MsgEvent(MsgEvent.ARTICLE_REPLAY_DELETE_HEAD).apply {
                    put("commentPosition",position)
                })
                finish()
            }else{
                // Removes the row saved when the delete dialog opened.
                dataList.removeAt(replyPosition)
                adapter.notifyDataSetChanged()
                // Only deletions at indices 0 through 2 are broadcast to the comment list; later
                // ones change only this screen.
                if (replyPosition > 2) return
                RxBus.instance.post(MsgEvent(MsgEvent.ARTICLE_REPLAY_DELETE).apply {
                    put("replayPosition",replyPosition)
                    put("commentPosition",position)
                })
            }
        }
    }
}
