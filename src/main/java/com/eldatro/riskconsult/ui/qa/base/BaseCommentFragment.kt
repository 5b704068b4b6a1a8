/*
 * The presenter answers through the BaseCommentView callbacks. Those callbacks change the private
 * answer list in place and then call notifyDataChanged, so the subclass can redraw from
 * getDataList. Paging rests on current: reloadAnswers resets it to 1, and every page shown moves
 * it on by one. clickPosition links a delete request to its result, which arrives later in
 * showAnswerDeleted. The input dialog's callbacks fill paramsComment and the draft, and the
 * details dialog's callbacks return to the same delete, thumb and reload paths as the list rows.
 */
package com.eldatro.riskconsult.ui.qa.base

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.utils.ToastUtils
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.entity.commont.qa.AnswerBeen
import com.eldatro.riskconsult.entity.request.CommentParamsBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.qa.details.comment.CommentDetailsDialog
import com.eldatro.riskconsult.ui.qa.details.comment.CommentInputDialog
import com.eldatro.riskconsult.ui.qa.release.ReleaseCommentActivity
import com.eldatro.riskconsult.voice.AudioPlayManager
import com.eldatro.riskconsult.voice.IAudioPlayListener

/**
 * Base of a question's answer screen (QADetailsFragment): the paged answers of the question whose
 * id comes in the "id" argument, thumbs, deletion, voice playback, the answer-details dialog with
 * its replies, and the input dialog that answers the question (drafts kept under the question id).
 * Text is sent at once; a picture or a voice recording opens the full editor (ReleaseCommentActivity).
 */
abstract class BaseCommentFragment<P : BaseCommentContract.BaseCommentPresenter> : BaseMVPFragment<P>(),
    BaseCommentContract.BaseCommentView {

    /**
     * Supplied by the subclass; getPresenter hands the same instance to the base MVP fragment.
     */
    abstract val mPresenter: P

    override fun getPresenter(): P = mPresenter

    override fun getLayoutId(): Int = R.layout.fragment_qa_details

    /** 9999: the screen answers the question itself. */
    abstract val tag: Int

    /** The question shown. */
    val questionId: String by lazy { arguments?.getString("id") ?: "" }

    /** Whose answers are listed and under which key the draft is kept: the question. */
    val targetId: String get() = questionId

    /** Next page of answers to request. */
    var current = 1

    /** Row of the answer last asked to be deleted. */
    var clickPosition = -1

    /**
     * Only this fragment adds or removes answers; the subclass reads the same list through
     * getDataList, so its adapter sees every change.
     */
    private val dataList = mutableListOf<AnswerBeen>()

    fun getDataList(): MutableList<AnswerBeen> = dataList

    /** What the input dialog sends; the subclass sets it before showing the dialog. */
    var paramsComment = CommentParamsBeen()

    val checkBigPictureDialog by lazy { CheckBigPictureDialog() }

    /**
     * Created on first use; its four callbacks are, in order, sending, text changes, picking a
     * picture and a finished voice recording.
     */
    val inputDialog: CommentInputDialog by lazy {
        CommentInputDialog({ onRelease() }, { onContentChange(it) }, { onSelectPic() },
            { voicePath, timeLength -> onRecordVoiceFinish(voicePath, timeLength) })
    }

    private val audioPlayManager by lazy { AudioPlayManager.getInstance() }

    // The answer whose replies are open; its thumb and deletion go through this screen.
    private val commentDetailsDialog by lazy {
        // Deleting from the details dialog skips the confirmation. The row is found by id here so
        // that showAnswerDeleted can drop it; an id not in the list gives -1, and then nothing is
        // removed.
        CommentDetailsDialog({ answerId ->
            clickPosition = dataList.indexOfFirst { it.id == answerId }
            deleteComment(answerId, false)
        }, { answer, thumb ->
            updateLike(answer, thumb)
        }, {
            // The dialog reports a changed row (or null) and the list is redrawn the same way as
            // for local changes.
            notifyDataChanged(it)
        }, {
            // The dialog asks for a fresh list, which starts again from page 1.
            reloadAnswers()
        })
    }

    /**
     * Order matters: the subclass binds its views before onInitialized runs, so onInitialized may
     * use them.
     */
    override fun initView(view: View) {
        super.initView(view)
        onViewCreated(view)
        onInitialized()
    }

    /** Views of the subclass' layout are bound here. */
    open fun onViewCreated(view: View) {}

    open fun onInitialized() {}

    /** Loads the question and the first page of answers. */
    abstract fun loadData()

    /**
     * The first visible moment of the fragment triggers the subclass' loadData.
     */
    override fun lazyLoad() {
        loadData()
    }

    /** The answer list changed; integer is the changed row, or null for all of them. */
    open fun notifyDataChanged(integer: Int?) {}

    override fun onRefresh(refreshLayout: RefreshLayout) {
        reloadAnswers()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // current was already advanced by the last showAnswers, so this asks for the page after
        // the one shown.
        mPresenter.loadAnswers(targetId, current, tag)
    }

    private fun reloadAnswers() {
        current = 1
        mPresenter.loadAnswers(targetId, current, tag)
    }

    // ---- BaseCommentView ----

    override fun showAnswers(data: List<AnswerBeen>) {
        // Page 1 replaces the list, later pages append; a full page of 20 means more may follow.
        if (current == 1) dataList.clear()
        // Example: after reloadAnswers, page 1 is shown and current becomes 2, so the next
        // load-more asks for page 2. A page of 20 keeps loading enabled; a page of 13 ends it.
        current++
        dataList.addAll(data)
        notifyDataChanged(null)
        getRefreshLayout()?.finishLoad(true, data.size == 20)
    }

    override fun updateAnswer(answerBeen: AnswerBeen, isLiked: Boolean) {
        // A repeated result is ignored. Example: noThumb false and isLiked true means the answer
        // is already liked, so thumbNum is not counted twice. Otherwise noThumb flips and thumbNum
        // moves by one.
        if (answerBeen.noThumb == !isLiked) return
        answerBeen.noThumb = !isLiked
        answerBeen.thumbNum += if (isLiked) 1 else -1
        notifyDataChanged(null)
        // The open dialog shows the same AnswerBeen object, so it only has to redraw its thumb; it
        // is skipped when the dialog is not attached.
        if (commentDetailsDialog.isAdded) commentDetailsDialog.refreshThumb()
    }

    /** The delete result: the answer at clickPosition goes. */
    override fun showAnswerDeleted(success: Boolean) {
        dismissLoading()
        // The index check covers -1 and a row that no longer exists after the list was reloaded
        // meanwhile.
        if (success && clickPosition in dataList.indices) {
            dataList.removeAt(clickPosition)
            notifyDataChanged(null)
        }
        // Reset so a later result without a new request cannot remove a row.
        clickPosition = -1
    }

    /** The answer was sent: the draft is emptied and the answers are read again. */
    override fun showAnswerSent() {
        ToastUtils.getInstance().show("发表成功！")
        // The empty draft is stored under the question id before the count is read again, so the
        // count no longer includes this answer.
        mPresenter.saveDraftContent(DraftBeen(targetId, ""))
        mPresenter.loadDraftCount(targetId)
        reloadAnswers()
    }

    /**
     * Messages and the draft count are not shown by this screen; a subclass may override them.
     */
    override fun showMessage(msg: String?) {}

    override fun showDraftCount(count: Int) {}

    // ---- actions of the answer rows ----

    fun updateLike(answer: AnswerBeen, isLiked: Boolean) {
        mPresenter.updateAnswerState(answer, isLiked)
    }

    fun playVoice(voicePath: String, id: String, icon: AnimationDrawable?) {
        // Any voice already playing is stopped first, so only one plays; its listener resets its
        // own icon.
        audioPlayManager.stopPlay()
        audioPlayManager.startPlay(mContext, Uri.parse(voicePath), object : IAudioPlayListener {
            override fun onPlayStop(uri: Uri?) {
                icon?.stop()
                // Stop and error both put the animation back on its first frame, so the icon no
                // longer looks like it is playing.
                icon?.selectDrawable(0)
            }

            override fun onPlayError(uri: Uri?) {
                icon?.stop()
                icon?.selectDrawable(0)
            }

            override fun onPlayStart(uri: Uri?) {
                icon?.start()
                // The play count is reported when playback starts.
                mPresenter.submitVoice(VoiceTimesBeen(id))
            }
        })
    }

    /** Deletes an answer, after a confirmation when confirm is true. */
    fun deleteComment(answerId: String, confirm: Boolean) {
        // With confirm false the request goes out at once; the result comes back in
        // showAnswerDeleted.
        if (!confirm) {
            mPresenter.removeAnswer(answerId)
            return
        }
        val title = SpannableString("确定删除该评论？")
        // Colour and size cover the whole title text.
        title.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        title.setSpan(AbsoluteSizeSpan(16, true), 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        HintDialog.Builder(mContext)
            .setTitle(title)
            .setLeftButton("取消")
            .setRightButton("确定", object : HintDialog.OnClickListener {
                override fun onClick(view: View) {
                    mPresenter.removeAnswer(answerId)
                }
            })
            .show(childFragmentManager)
    }

    /** Opens the answer with its replies. */
    fun showCommentDetails(answer: AnswerBeen, position: Int) {
        // Remembers the row so a deletion made inside the dialog can be matched to the list.
        clickPosition = position
        commentDetailsDialog.show(childFragmentManager, CommentDetailsDialog::class.java.simpleName, answer, questionId)
    }

    fun showBigPictures(list: List<MultipleFileIm>, position: Int) {
        checkBigPictureDialog.show(childFragmentManager, list, position)
    }

    // ---- the input dialog ----

    open fun onRelease() {
        // Type 0 is sent for the plain-text answer made from the input dialog.
        paramsComment.type = 0
        mPresenter.submitAnswerRequest(paramsComment.getAnswerParams())
    }

    open fun onContentChange(content: String) {
        paramsComment.content = content
        // Every change is stored at once under the question id, so closing the dialog keeps the
        // text.
        mPresenter.saveDraftContent(DraftBeen(targetId, content))
    }

    open fun onSelectPic() {
        // The current params, including any typed text, go to the editor so it starts from them.
        ReleaseCommentActivity.start(mContext, paramsComment)
    }

    open fun onRecordVoiceFinish(voicePath: String, timeLength: Int) {
        // The recording is put into the params first, so the editor opens with the voice already
        // attached.
        paramsComment.voicePath = voicePath
        paramsComment.voiceTime = timeLength
        ReleaseCommentActivity.start(mContext, paramsComment)
    }

    override fun onStop() {
        super.onStop()
        // Playback stops whenever the screen is no longer visible.
        audioPlayManager.stopPlay()
    }
}
