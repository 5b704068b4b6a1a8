/*
 * Shows a bottom sheet listing the replies under one answer, lets the user page through them,
 * reply by text or voice, delete a reply or the answer itself, and change the thumb state. The
 * host calls show() with the answer and its list position, and onCreateView then loads the first
 * page and the saved draft through the presenter. Submitted text and recordings are not sent from
 * here: they are written onto the shared rqData and handed to the host callbacks, with judgeTag
 * saying whether they are a new comment or a reply. Delete results go out over RxBus, and a bus
 * event can force a reload.
 */
package com.eldatro.riskconsult.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.AnserReplayAdapter
import com.eldatro.riskconsult.base.dialog.BaseMVPBottomSheetDialogFragment
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import com.eldatro.riskconsult.entity.request.RqVoiceBeen
import com.eldatro.riskconsult.mvp.contract.ListReplayContract
import com.eldatro.riskconsult.mvp.presenter.ListReplayPresenterImpl
import com.eldatro.riskconsult.widget.AudioRecorderButton
import com.eldatro.riskconsult.widget.BottomListener
import kotlinx.android.synthetic.main.dialog_answer_replay.view.*

/**
 * 底部弹窗-评论回复列表
 */
class ListBottomSheetDialogFragment(
    private val aContext: Context,
    private val rqData: RqAnswerBeen, private val questionId: String,
    private val onThumbNum: (AnswerBeen, Int) -> Unit,
    private val cancelThumUp: (AnswerBeen, Int) -> Unit,
    private val onReplayComment: (Int) -> Unit,
    private val upLoadVoice: (List<RqVoiceBeen>, Int, Int) -> Unit,
    private val onPlayVoice: (String, String, AnimationDrawable?) -> Unit
) : BaseMVPBottomSheetDialogFragment<ListReplayPresenterImpl>(), ListReplayContract.View {
    // The presenter is built with this view, so its load, draft and delete results come back
    // through showReplies, showDraft and showDeleteResult.
    override fun getPresenter() = mPresenter
    private val mPresenter: ListReplayPresenterImpl by lazy { ListReplayPresenterImpl(this) }
    // A single draft object is reused for every save, and its id is overwritten with the current
    // comment id each time.
    private val draftData by lazy { DraftBeen() }

    // This is set only in show(), and onCreateView, paging and refresh all read it, so using the
    // dialog without show() throws.
    private lateinit var answerBeen: AnswerBeen
    // This is the answer's index in the host list. It goes back to the thumb callbacks unchanged
    // and is posted as position - 1 after a delete.
    private var position: Int = 0
    // 9997 marks a new comment on the answer and 9998 a reply to one user. The value is forwarded
    // to onReplayComment and upLoadVoice.
    private var judgeTag: Int = 9997
    private val inputDialog by lazy {
        // The submitted text is stored on rqData before the host is notified. For a comment, the
        // reply target is cleared so a previous reply's target is not sent with it. For a reply,
        // the target set by the adapter's reply tap is kept.
        InputDialog({ content ->
            rqData.content = content
            when (judgeTag) {
                9997 -> {//点击评论
                    rqData.replayForId = null
                    rqData.replayForName = null
                    onReplayComment(judgeTag)
                }
                9998 -> {//点击回复
                    onReplayComment(judgeTag)
                }
            }
        }, {
            // Unsent text is saved as a draft keyed by commentId, which show() sets. The !! throws
            // if show() never ran.
            draftData.id = rqData.commentId!!
            draftData.content = it
            mPresenter.saveDraft(draftData)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        registerRxBus()
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        val window = bottomSheetDialog.window
        if (window != null) {
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0.5f
            window.attributes = params
            // ADJUST_NOTHING keeps the sheet from resizing or shifting when the keyboard opens for
            // input.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            window.setWindowAnimations(R.style.popwin_anim_style_bottom)
        }
        return bottomSheetDialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_answer_replay, container, false)
        // Both loads depend on show() having already set answerBeen and rqData.commentId.
        mPresenter.loadReplies(questionId, answerBeen.id, current)
        mPresenter.loadDraft(rqData.commentId!!)
        return view
    }

    private var layoutManager: LinearLayoutManager? = null
    // Each time the list reaches its end, the page held in current is requested. showReplies turns
    // this listener on or off.
    private val moreListener by lazy {
        object :
            BottomListener() {
            override fun onReachBottom() {
                mPresenter.loadReplies(questionId, answerBeen.id, current)
            }
        }
    }
    private val deleteDialog by lazy {
        // isHead is true when the answer itself is being deleted rather than one of its replies.
        DeleteHintDialog { id, isHead ->
            if (id == null)
                // A null selection is ignored and nothing is deleted.
                return@DeleteHintDialog
            mPresenter.deleteReply(id, isHead)
        }
    }

    private var isExpert: Boolean = false
    private var enabledInput: Boolean = true
    private var allowReply: Boolean = false
    // The adapter shares this list, so changing it and then calling notifyDataSetChanged updates
    // the rows.
    private val dataList by lazy { arrayListOf<AnswerReplayBeen2>() }
    private val adapter: AnserReplayAdapter by lazy {
        // The thumb callbacks report this dialog's position, which is the answer's list index and
        // not the tapped reply row.
        AnserReplayAdapter(aContext, dataList, { answerBeen ->
            onThumbNum(answerBeen, position)
        }, { answerBeen ->
            cancelThumUp(answerBeen, position)
        }, {
            showInputDialog()
        }, {
            // A reply is allowed when input is enabled or replying is allowed. The target user is
            // written onto rqData and the tag is set to 9998, so the submit callback keeps that
            // target.
            if (enabledInput || allowReply) {
                judgeTag = 9998
                rqData.replayForName = it.userName
                rqData.replayForId = it.userId
                inputDialog.show(
                    childFragmentManager,
                    InputDialog::class.java.simpleName,
                    "回复 ${it.userName}"
                )
            }
        }, { voicePath, id, voiceView ->
            onPlayVoice(voicePath, id, voiceView)
        }, { id, replyIndex ->
            deleteDialog.show(
                childFragmentManager,
                DeleteHintDialog::class.java.simpleName,
                id
            )
            // Remembers which reply is pending deletion, so showDeleteResult can remove that row
            // once the delete succeeds.
            replyPosition = replyIndex
        }, {
            // When the answer itself is deleted, no reply row is removed, so replyPosition is
            // reset.
            deleteDialog.show(
                childFragmentManager,
                DeleteHintDialog::class.java.simpleName,
                it,
                true
            )
            replyPosition = 0
        })
    }

    fun dismissInput() {
        // The input dialog is only dismissed while it is attached.
        if (inputDialog.isAdded) inputDialog.dismissThis(inputDialog.isResumed)
    }

    private fun showInputDialog() {
        LogUtils.e("enabledInput->$enabledInput", "ListBottomSheetDialogFragment")
        if (enabledInput || allowReply) {
            judgeTag = 9997
            inputDialog.show(
                childFragmentManager,
                InputDialog::class.java.simpleName,
                hintStr = "回复评论..."
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(aContext)
        view.mLRecyclerView.bottomListener = this.moreListener
        view.mLRecyclerView.layoutManager = layoutManager
        view.mLRecyclerView.adapter = adapter
        view.ivThumbsUp.visibility = View.GONE
        view.ivCollect.visibility = View.GONE
        view.ivMsg.visibility = View.GONE
        // Only experts see the switch to voice input.
        view.ivSwitch.visibility = if (isExpert) View.VISIBLE else View.GONE
        // The input opens prefilled with the draft text that showDraft stored in content.
        view.tvComment.setOnClickListener {
            if (enabledInput || allowReply) {
                rqData.replayForId = null
                rqData.replayForName = null
                inputDialog.show(
                    childFragmentManager,
                    InputDialog::class.java.simpleName,
                    "回复评论...",
                    content
                )
            }
        }
        // The selected state means voice mode, which hides the text field and shows the record
        // button.
        view.ivSwitch.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                view.tvComment.visibility = View.GONE
                view.btVoice.visibility = View.VISIBLE
            } else {
                view.tvComment.visibility = View.VISIBLE
                view.btVoice.visibility = View.GONE
            }
        }
        view.btVoice.setAudioFinishRecorderListener(object : AudioRecorderButton.AudioFinishRecorderListener {
            override fun onFinished(seconds: Float, rqVoiceBeen: RqVoiceBeen) {
                // This marks the request as voice and truncates the duration to whole seconds, so
                // 3.8 s becomes 3. The recording is then passed to the host with the current
                // judgeTag.
                rqData.type = 1
                rqData.voiceTime = seconds.toInt()
                upLoadVoice(listOf(rqVoiceBeen), 9996, judgeTag)
            }
        })
    }

    private fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    private var content: String? = null

    // A null or empty draft shows the normal hint and any other text shows the draft hint. view!!
    // throws if the view is gone when the draft arrives.
    override fun showDraft(data: DraftBeen) {
        content = data.content
        if (!TextUtils.isEmpty(data.content)) {
            view!!.tvComment.hint = "[草稿]"
        } else view!!.tvComment.hint = "写评论..."
    }

    override fun showDeleteResult(isOK: Boolean, isComment: Boolean) {
        if (isOK) {
            if (isComment) {
                // Deleting the answer removes this sheet's subject, so the host is told which
                // comment to drop and the sheet closes.
                RxBus.getInstance().post(
                    MsgEvent(MsgEvent.QA_REPLAY_DELETE_HEAD).apply {
                        put("commentPosition", position - 1)
                    }
                )
                dismiss()
            } else {
                //删除回复成功
                dataList.removeAt(replyPosition)
                adapter.notifyDataSetChanged()
                RxBus.getInstance().post(
                    MsgEvent(MsgEvent.QA_REPLAY_DELETE).apply {
                        put("replyPosition", replyPosition)
                        put("commentPosition", position - 1)
                    }
                )
            }
        }
    }

    private var replyPosition = 0

    private var current: Int = 1
    // Page 1 replaces the rows and scrolls to the top, while later pages append. current advances
    // after each page, so the next load fetches the following one. Paging stays on only after a
    // full page of 10: a page of 10 rows enables the bottom listener, and a page of 7 disables it.
    override fun showReplies(datas: List<AnswerReplayBeen2>) {
        if (current == 1) {
            dataList.clear()
            this.layoutManager?.scrollToPositionWithOffset(0, 0)
        }
        dataList.addAll(datas)
        current++
        adapter.notifyDataSetChanged()
        moreListener.setEnabled(datas.size == 10)
    }

    fun show(
        manager: FragmentManager,
        tag: String,
        answerBeen: AnswerBeen,
        position: Int,
        enabledInput: Boolean,
        isExpert: Boolean,
        allowReply:Boolean
    ) {
        // onCreateView and the adapter read the fields below, so they are set in this same call.
        super.showDialog(manager, tag)
        this.answerBeen = answerBeen
        this.position = position
        this.enabledInput = enabledInput
        this.isExpert = isExpert
        this.allowReply = allowReply
        this.judgeTag = 9997
        // commentId ties both the draft and the loaded replies to this answer.
        rqData.commentId = answerBeen.id
        // Answers of type 1 switch the adapter into voice mode.
        adapter.setVoiceMode(answerBeen.type == 1)
        adapter.setHeadAnswer(answerBeen)
        adapter.notifyDataSetChanged()
    }

    /** Redraws the replies after the host changed a shared AnswerBeen (thumb count). */
    fun notifyDataChanged() = adapter.notifyDataSetChanged()

    /** Reloads the replies from page 1. */
    fun refreshList() {
        // Resetting to page 1 makes showReplies clear the old rows instead of appending.
        current = 1
        mPresenter.loadReplies(questionId, answerBeen.id, current)
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        // A refresh event from the bus resets to page 1 in the same way as refreshList.
        if (msgEvent.event == MsgEvent.REFRESH_REPLAY_DIALOG) {
            current = 1
            mPresenter.loadReplies(questionId, answerBeen.id, current)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
