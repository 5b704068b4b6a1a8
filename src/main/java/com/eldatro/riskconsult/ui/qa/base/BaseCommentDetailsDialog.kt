package com.eldatro.riskconsult.ui.qa.base

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseBottomDialog
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.entity.request.CommentParamsBeen
import com.eldatro.riskconsult.ui.qa.details.comment.CommentInputDialog
import com.eldatro.riskconsult.ui.qa.release.ReleaseCommentActivity
import com.eldatro.riskconsult.widget.ImgGridView

/**
 * Base of the bottom sheet that shows one answer with its replies (CommentDetailsDialog): keeps the
 * inflated root, the reply being typed (replyParams) and its input dialog. Text replies are sent by
 * the subclass' onRelease; a picture or a voice recording opens the full editor (ReleaseCommentActivity).
 */
abstract class BaseCommentDetailsDialog<P : BaseContract.BasePresenter> : BaseBottomDialog(),
    ImgGridView.OnItemClickListener, BaseContract.BaseView {   // the base view's defaults are bridged here: through the Java contract View Kotlin bridged them to a DefaultImpls it lacks

    abstract fun getLayoutId(): Int

    override fun getLayout(): Int = getLayoutId()

    /** Root of the inflated layout. */
    lateinit var rootView: View
        private set

    /** Set while the dialog is added, so a second show() only replaces its data. */
    var isDialogShowing = false

    /** The reply the input dialog sends. */
    var replyParams = CommentParamsBeen()

    val inputDialog: CommentInputDialog by lazy {
        CommentInputDialog({ onRelease() }, { onContentChange(it) }, { onSelectPic() },
            { voicePath, timeLength -> onRecordVoiceFinish(voicePath, timeLength) })
    }

    // Children linearContent has in the layout itself; bindData adds the answer's body before them.
    private var contentBaseCount = -1

    /** Fills the views from the answer given to show(). */
    abstract fun bindData()

    override fun getDialogHeight(): Int = (resources.displayMetrics.heightPixels * 0.85f).toInt()

    override fun initView(view: View) {
        rootView = view
        registerRxBus()
        contentBaseCount = view.findViewById<ViewGroup?>(R.id.linearContent)?.childCount ?: -1
        bindData()
    }

    /** Removes the answer body an earlier bindData added. */
    open fun resetView() {
        val content = rootView.findViewById<ViewGroup?>(R.id.linearContent) ?: return
        while (contentBaseCount >= 0 && content.childCount > contentBaseCount) content.removeViewAt(0)
    }

    override fun onItemClick(position: Int, pictureList: ArrayList<out MultipleFileIm>) {
        showBigPicture(position, pictureList)
    }

    abstract fun showBigPicture(position: Int, mImgList: ArrayList<out MultipleFileIm>)

    // ---- the input dialog ----

    /** The reply text is ready to send. */
    abstract fun onRelease()

    /** The reply text changed (kept as a draft). */
    abstract fun onContentChange(content: String)

    open fun onSelectPic() {
        ReleaseCommentActivity.start(mContext, replyParams)
    }

    open fun onRecordVoiceFinish(voicePath: String, timeLength: Int) {
        replyParams.voicePath = voicePath
        replyParams.voiceTime = timeLength
        ReleaseCommentActivity.start(mContext, replyParams)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isDialogShowing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        isDialogShowing = false
    }
}
