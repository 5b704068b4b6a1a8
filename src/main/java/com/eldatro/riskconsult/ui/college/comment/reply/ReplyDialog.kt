/*
 * Builds the reply sheet from a comment, a host and a draft key that showDialog stores in fields.
 * Once the view exists it creates three controllers and asks the host for the first page of
 * replies. User actions reach the on* methods from the controllers, and those methods forward them
 * to the host with the comment id, the draft key and the reply being answered. The host answers
 * through the result* methods, which rebind the comment, hand a page to the list or restart at
 * page 1. Every request needs commentData and commentUI, so nothing loads before showDialog has
 * run.
 */
package com.eldatro.riskconsult.ui.college.comment.reply

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_common.entity.BaseListBeen
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.ui.college.comment.entity.CommentItemIm
import com.eldatro.riskconsult.ui.college.comment.entity.CommentUIIm
import com.eldatro.riskconsult.widget.input.entity.InputEntity
import kotlinx.android.synthetic.main.dialog_reply.*

/**
 * Bottom sheet of one video comment and its replies: read them, reply, thumb or delete the comment,
 * delete a reply. The host screen (a CommentUIIm) does the requests and hands the results back
 * through the result* methods; CommentInfoController, InputController and ListController fill the views.
 */
class ReplyDialog : BottomSheetDialogFragment() {

    // Set in onAttach. Reading it before the fragment is attached throws, as any unset lateinit
    // does.
    lateinit var mContext: Context
        private set

    /** Draft key of the reply being typed, given by the caller. */
    var draftId: String = ""
        private set

    private var commentData: CommentItemIm? = null
    private var commentUI: CommentUIIm? = null
    // True from showDialog until dismissThis or onDestroy. Together with isAdded it keeps the same
    // instance from being added twice.
    private var isReplyShowing = false
    // The reply being answered; null when the input answers the comment itself.
    private var replyTo: CommentItemIm.ReplyItemIm? = null

    // The controllers exist only after onViewCreated. Until then the safe calls skip every call
    // routed through them.
    private var commentInfoController: CommentInfoController? = null
    private var inputController: InputController? = null
    private var listController: ListController? = null

    // A call while the dialog is added or still pending does nothing, so the data, host and draft
    // key of the first call stay in force. commitAllowingStateLoss lets the sheet open even after
    // the host's state has been saved.
    fun showDialog(manager: FragmentManager, data: CommentItemIm, ui: CommentUIIm, draftId: String) {
        // isReplyShowing blocks a second call made before the add transaction has run.
        if (!isAdded && !isReplyShowing) {
            commentData = data
            commentUI = ui
            this.draftId = draftId
            isReplyShowing = true
            manager.beginTransaction().add(this, ReplyDialog::class.java.simpleName).commitAllowingStateLoss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_reply, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // commentData lives only in a field that showDialog sets. A fragment recreated by the
        // system arrives without it and closes at once, before any controller is built.
        val comment = commentData ?: return dismissThis(isResumed)
        commentInfoController = CommentInfoController(this).also { it.bindCommentInfo(comment) }
        inputController = InputController(this)
        listController = ListController(this)
        ivClose.setOnClickListener { dismissThis(isResumed) }
        mSmartRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh resets paging to page 1 before it asks the host.
            listController?.current = 1
            loadReplies()
        }
        // Load-more asks for whatever page listController.current holds at that moment.
        mSmartRefreshLayout.setOnLoadMoreListener { loadReplies() }
        loadReplies()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the material bottom sheet container to the full window height instead of
        // letting it wrap its content.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            it.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    private fun loadReplies() {
        val comment = commentData ?: return
        // Without a list controller the request falls back to page 1.
        commentUI?.onCommentReplyList(comment.commentId(), listController?.current ?: 1)
    }

    // ---- called by the controllers ----

    fun onCommentThumbOrCancel(commentId: String, isThumb: Boolean) {
        commentUI?.onCommentThumbOrCancel(commentId, isThumb)
    }

    fun onDeleteComment(commentId: String) {
        commentUI?.onDeleteComment(commentId)
    }

    /** The input bar answers the comment itself. */
    fun onInputClick() {
        // Clearing both replyTo and the list's replyToUserId makes the next send answer the
        // comment, not a reply.
        replyTo = null
        listController?.replyToUserId = null
    }

    fun onReplyClick(reply: CommentItemIm.ReplyItemIm) {
        // Kept until onInputClick clears it, so onAddNewReply sends this reply's id as the target.
        replyTo = reply
        inputController?.showReplyInput(reply)
    }

    fun onDeleteReply(reply: CommentItemIm.ReplyItemIm) {
        commentUI?.onDeleteReply(reply.replyId())
    }

    fun onAddNewReply(input: InputEntity) {
        val comment = commentData ?: return
        // When replyTo is null the target id is null, and the host receives a reply to the comment
        // itself.
        commentUI?.onAddNewReplay(input, comment.commentId(), draftId, replyTo?.replyId())
    }

    fun showEmptyView(isEmpty: Boolean) {
        if (isEmpty) mMultipleStatusView.showEmpty() else mMultipleStatusView.showContent()
    }

    fun setEnableLoadMore(hasMore: Boolean) {
        mSmartRefreshLayout.finishLoad(true, hasMore)
    }

    // ---- results from the host screen ----

    /** The host has already changed the comment's thumb state and count. */
    fun resultCommentThumbOrCancel(success: Boolean, cancel: Boolean) {
        val comment = commentData ?: return
        // The view check drops answers that arrive after the view has been destroyed.
        if (success && view != null) commentInfoController?.bindCommentInfo(comment)
    }

    fun resultReplyList(result: BaseListBeen<CommentItemIm.ReplyItemIm>) {
        if (view != null) listController?.onPageLoaded(result)
    }

    /** A sent reply reloads the replies from the first page. */
    fun resultReply(success: Boolean) {
        if (success && view != null) {
            listController?.current = 1
            loadReplies()
        }
    }

    fun resultDeleteReply(success: Boolean) {
        // Unlike the other results, this one is forwarded without checking view.
        listController?.resultDeleteReply(success)
    }

    // dismissAllowingStateLoss when not resumed, because dismiss fails after the state is saved.
    fun dismissThis(resumed: Boolean) {
        if (resumed) dismiss() else dismissAllowingStateLoss()
        // Cleared here and again in onDestroy, so showDialog works again however the sheet was
        // closed.
        isReplyShowing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        isReplyShowing = false
    }
}
