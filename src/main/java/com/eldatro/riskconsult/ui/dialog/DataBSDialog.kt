/*
 * Bottom-sheet dialog that lists the replies under one comment on the item named by indexId, and
 * lets the user like, unlike, reply to and delete them. showWithComment supplies the head comment,
 * page number, list position and first replies. Adapter callbacks turn taps into presenter
 * requests, and the presenter answers through the DataBSContract.View overrides here. Those
 * overrides update dataList and the adapter, then tell the host through the constructor callbacks
 * or RxBus events. judgeTag and replyBeen are set when the input opens and read in sendComment;
 * replyPosition is set before the delete prompt and read in deleteResult.
 */
package com.eldatro.riskconsult.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.DataReplyAdapter
import com.eldatro.riskconsult.base.dialog.BaseMVPBottomSheetDialogFragment
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.commont.CommentBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.DataBSContract
import com.eldatro.riskconsult.mvp.presenter.DataBSPresenterImpl
import kotlinx.android.synthetic.main.dialog_answer_replay.view.*

class DataBSDialog(
    private val aContext: Context,
    private val indexId: String,
    private val onThumbSuc: (Int, Int) -> Unit,
    private val onCancleThumbSuc: (Int, Int) -> Unit,
    private val onReplySuc: () -> Unit)
    : BaseMVPBottomSheetDialogFragment<DataBSPresenterImpl>(), DataBSContract.View{

    override fun getPresenter() = mPresenter
    // Built lazily with this dialog as its view, so presenter results come back to the overrides
    // below.
    private val mPresenter : DataBSPresenterImpl by lazy { DataBSPresenterImpl(this) }

    private val deleteDialog by lazy {
        // The prompt hands back the id and whether the head comment or a reply is meant; a null id
        // sends no request, so deleteResult is not called.
        DeleteHintDialog { id, isComment ->
            id?.let { mPresenter.deleteComment(it, isComment) }
        }
    }
    // Backing list shared with the adapter; every change to it must be followed by
    // notifyDataSetChanged.
    private val dataList by lazy { arrayListOf<AnswerReplayBeen2>() }

    private val adapter by lazy {
        DataReplyAdapter(aContext,dataList,{ commentId, position ->
            thumbUpComment(commentId,position)
        },{ commentId, position ->
            cancelThumbComment(commentId,position)
        },{ tag, been ->
            openReplyInput(tag,been)
        },{ id, position ->
            deleteDialog.show(childFragmentManager,
                DeleteHintDialog::class.java.simpleName,id)
            // Stored so deleteResult knows which row to remove once the server confirms.
            replyPosition = position
        },{
            // Unlike the reply callback, this passes true, so the delete is for the head comment
            // itself.
            deleteDialog.show(childFragmentManager,
                DeleteHintDialog::class.java.simpleName,it,true)
            replyPosition = 0
        })
    }

    // One request body reused for every like and unlike; only commentId and thumbType change per
    // call.
    private val thumbRqBody by lazy { RqThumb(indexId = indexId) }
    private var judgeTag : Int = 9997//9997 回复评论，其他值由列表传入
    // The reply tapped in the list; its author is the target of a reply sent with another tag.
    private var replyBeen: AnswerReplayBeen2? = null
    // Index into dataList of the reply awaiting deletion; 0 when the head comment is being
    // deleted.
    private var replyPosition : Int = 0
    private val rqData by lazy { RqComment(indexId = indexId) }
    // Position of the head comment in the host list; events report it minus one, so 4 is sent as
    // 3.
    private var commentPosition: Int = 0

    //回复
    private val inputDialog by lazy {
        // The first callback gets the typed text and submits it; the second does nothing.
        InputDialog(
            {
                sendComment(it)
            },
            {

            })
    }

    // Reloads the current page of replies so the new one appears, then closes the input only if it
    // is still resumed.
    override fun onCommentSuccess() {
        onReplySuc()
        comment?.let {
            mPresenter.loadAnswerReplies(indexId,it.commentId,current)
        }
        inputDialog.dismissThis(inputDialog.isResumed)
    }

    // Failed deletes change nothing. Deleting the head comment posts its position and closes this
    // dialog, because the replies lose their parent.
    override fun deleteResult(success: Boolean, isComment: Boolean) {
        if (success) {
            if (isComment) {
                val instance = RxBus.getInstance()
                val event = MsgEvent(MsgEvent.VIDEO_REPLAY_DELETE_HEAD)
                event.put("commentPosition", commentPosition - 1)
                instance.post(event)
                dismiss()
            } else {
                // Removes the row locally first. The host list shows only the first three replies,
                // so positions 0–2 are also broadcast, while position 3 or later returns without
                // an event.
                dataList.removeAt(replyPosition)
                adapter.notifyDataSetChanged()
                //只有前三条回复需要通知外部列表
                if (replyPosition > 2) return
                val instance = RxBus.getInstance()
                val event = MsgEvent(MsgEvent.VIDEO_REPLAY_DELETE)
                event.put("replyPosition", replyPosition)
                event.put("commentPosition", commentPosition - 1)
                instance.post(event)
            }
        }
    }

    // On page 1 the list is replaced; later pages are appended.
    override fun showAnswerReplies(datas: List<AnswerReplayBeen2>) {
        if (current == 1) dataList.clear()
        dataList.addAll(datas)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style, so the layout draws its own bottom-sheet background.
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // registerRxBus runs before super.onCreateDialog builds the dialog.
        registerRxBus()
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            setCanceledOnTouchOutside(true)
        }
        // Pins the window to the bottom with a half-dimmed backdrop; ADJUST_NOTHING keeps the
        // sheet from resizing when the keyboard opens.
        dialog.window?.apply {
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.dimAmount = 0.5f
            attributes = layoutParams
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            setWindowAnimations(R.style.popwin_anim_style_bottom)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_answer_replay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //隐藏不必要的View
        view.ivThumbsUp.visibility = View.GONE
        view.ivCollect.visibility = View.GONE
        view.ivMsg.visibility = View.GONE
        view.ivSwitch.visibility = View.GONE
        //初始化RecyclerView
        view.mLRecyclerView.layoutManager = LinearLayoutManager(aContext)
        view.mLRecyclerView.adapter = adapter

        // The head comment and its highlighted position are only set if showWithComment supplied a
        // comment beforehand.
        comment?.let {
            adapter.setHeadComment(it)
            adapter.selectedPosition = commentPosition
        }
        //评论
        view.tvComment.setOnClickListener {
            judgeTag = 9997
            inputDialog.show(childFragmentManager, InputDialog::class.java.simpleName, "回复评论...")
        }
    }

    // Both branches open the same input; the tag and the tapped reply are kept for sendComment.
    private fun openReplyInput(judgeTag: Int, been: AnswerReplayBeen2?) {
        this.judgeTag = judgeTag
        replyBeen = been
        if (judgeTag == 9997) {
            inputDialog.show(childFragmentManager, InputDialog::class.java.simpleName, "回复评论...")
        } else {
            inputDialog.show(childFragmentManager, InputDialog::class.java.simpleName, "回复评论...")
        }
    }

    // Position is passed through to the presenter and comes back in thumbUp, where it goes to the
    // host.
    private fun thumbUpComment(commentId: String, position: Int) {
        thumbRqBody.thumbType = 1
        thumbRqBody.commentId = commentId
        mPresenter.requestThumbUp(thumbRqBody, position)
    }

    private fun cancelThumbComment(commentId: String, position: Int) {
        thumbRqBody.thumbType = 1
        thumbRqBody.commentId = commentId
        mPresenter.requestCancelThumb(thumbRqBody, position)
    }

    private fun sendComment(content: String) {
        rqData.content = content
        // With any tag other than 9997 the request names the tapped reply's author as the target;
        // with 9997 both target fields are cleared, so values from an earlier reply do not carry over.
        if (judgeTag != 9997) {
            replyBeen?.let {
                rqData.replayForName = it.userName
                rqData.replayForId = it.userId
            }
        } else {
            rqData.replayForId = null
            rqData.replayForName = null
        }
        mPresenter.submitComment(rqData)
    }

    // Head comment whose replies are shown; its commentId also goes into every reply request.
    var comment: CommentBeen? = null
    var current = 1

    // Caller entry point. It records the page, comment and position, and fills dataList with the
    // first replies.
    fun showWithComment(
        manager: FragmentManager, tag: String,
        commentBeen: CommentBeen,
        datas: List<AnswerReplayBeen2>,
        current: Int,
        commentPosition: Int
    ){
        super.show(manager, tag)
        this.current = current
        this.comment = commentBeen
        this.commentPosition = commentPosition
        rqData.commentId = comment?.commentId
        if (current==1)dataList.clear()
        dataList.addAll(datas)
    }

    // Updates the head comment's like state and count, then redraws the list.
    override fun thumbUp(position: Int) {
        comment?.apply {
            noThumb = false
            thumbNum += 1
        }
        // A confirmed like is reported through onThumbSuc, an unlike through onCancleThumbSuc.
        onThumbSuc(3, position)
        adapter.notifyDataSetChanged()
    }

    // Mirror of thumbUp: marks the head comment as not liked and lowers its count by one.
    override fun cancelThumb(position: Int) {
        comment?.apply {
            noThumb = true
            thumbNum -= 1
        }
        onCancleThumbSuc(3, position)
        adapter.notifyDataSetChanged()
    }

}
