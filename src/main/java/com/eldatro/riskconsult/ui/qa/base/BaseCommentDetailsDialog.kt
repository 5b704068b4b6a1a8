/*
 * Leaves the layout, data binding and sending to the subclass and supplies the rest. initView
 * records the root and calls registerRxBus. It then counts linearContent's own children and calls
 * bindData. resetView uses that count to strip whatever bindData added, so a new answer can be
 * bound into the same view. The input dialog's four callbacks map to onRelease, onContentChange,
 * onSelectPic and onRecordVoiceFinish, and the last two carry replyParams into
 * ReleaseCommentActivity. The BaseView methods at the end show toasts or open the LoginHint,
 * ImprovingData and PowerHint dialogs.
 */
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
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.ui.dialog.ImprovingDataDialog
import com.eldatro.riskconsult.ui.dialog.LoginHintDialog
import com.eldatro.riskconsult.ui.dialog.PowerHintDialog
import com.eldatro.riskconsult.utils.ImprovingDataHelper
import com.eldatro.riskconsult.utils.LoginHintHelper
import com.eldatro.riskconsult.utils.PowerHintHelper

/**
 * Base of the bottom sheet that shows one answer with its replies (CommentDetailsDialog): keeps the
 * inflated root, the reply being typed (replyParams) and its input dialog. Text replies are sent by
 * the subclass' onRelease; a picture or a voice recording opens the full editor (ReleaseCommentActivity).
 */
abstract class BaseCommentDetailsDialog<P : BaseContract.BasePresenter> : BaseBottomDialog(),
    ImgGridView.OnItemClickListener, BaseContract.BaseView {   // the base view's defaults are bridged here: through the Java contract View Kotlin bridged them to a DefaultImpls it lacks

    /**
     * The subclass' layout, which getLayout passes on to BaseBottomDialog.
     */
    abstract fun getLayoutId(): Int

    override fun getLayout(): Int = getLayoutId()

    /** Root of the inflated layout. */
    lateinit var rootView: View
        private set

    /** Set while the dialog is added, so a second show() only replaces its data. */
    var isDialogShowing = false

    /** The reply the input dialog sends. */
    var replyParams = CommentParamsBeen()

    /**
     * Built on first use. Its lambdas call this dialog's open and abstract methods, so a subclass
     * changes the behaviour by overriding them.
     */
    val inputDialog: CommentInputDialog by lazy {
        CommentInputDialog({ onRelease() }, { onContentChange(it) }, { onSelectPic() },
            { voicePath, timeLength -> onRecordVoiceFinish(voicePath, timeLength) })
    }

    // Children linearContent has in the layout itself; bindData adds the answer's body before them.
    private var contentBaseCount = -1

    /** Fills the views from the answer given to show(). */
    abstract fun bindData()

    /**
     * 85% of the screen height, e.g. a 2000 px screen gives 1700.
     */
    override fun getDialogHeight(): Int = (resources.displayMetrics.heightPixels * 0.85f).toInt()

    override fun initView(view: View) {
        rootView = view
        registerRxBus()
        // Counted before bindData adds anything. A layout without linearContent leaves -1, which
        // turns resetView into a no-op.
        contentBaseCount = view.findViewById<ViewGroup?>(R.id.linearContent)?.childCount ?: -1
        // rootView is set first, so bindData can use it.
        bindData()
    }

    /** Removes the answer body an earlier bindData added. */
    open fun resetView() {
        val content = rootView.findViewById<ViewGroup?>(R.id.linearContent) ?: return
        // Removes children from the front until only the layout's own remain, e.g. a base of 2
        // with 5 children removes the first 3.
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
        // Hands the current replyParams to the full editor.
        ReleaseCommentActivity.start(mContext, replyParams)
    }

    open fun onRecordVoiceFinish(voicePath: String, timeLength: Int) {
        // The recording is stored in replyParams first, so the editor receives it in the same
        // params.
        replyParams.voicePath = voicePath
        replyParams.voiceTime = timeLength
        ReleaseCommentActivity.start(mContext, replyParams)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared on both dismiss and destroy, so show() opens the dialog again after either.
        isDialogShowing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        isDialogShowing = false
    }

    // BaseView, as BaseMVPFragment does it. Declared here for real: the bridges Kotlin makes for a
    // Java contract View (CommentDetailsContract.View) point at a DefaultImpls class that does not exist.
    override fun showLoading() {}
    /**
     * These loading and status callbacks do nothing in this dialog.
     */
    override fun hideLoading() {}
    override fun showLoading(type: Int, content: String) {}
    override fun dismissLoading() {}
    override fun showLoadingView() {}
    override fun showContent() {}
    override fun showEmpty() {}
    override fun showEmptyView(layoutId: Int?) {}
    override fun showErrorView() {}
    /**
     * A null or empty message shows no toast.
     */
    override fun showError(msg: String?) { if (!msg.isNullOrEmpty()) showToast(msg) }
    override fun showMessage(msg: String?) = showToast(msg)
    override fun showToast(msg: String?) { ToastUtils.getInstance().show(msg) }
    override fun onValidateCodeError(msg: String?) = showToast(msg)
    /**
     * Shows a fixed network hint rather than the given text.
     */
    override fun showNetworkError(msg: String?) = showToast("温馨提示：请检查您的网络连接情况")
    /**
     * A login request and a sign failure both open the login hint.
     */
    override fun toLogin() = showLoginHint()
    override fun onSignFailed(msg: String?) = showLoginHint()
    /**
     * Hint dialogs go on childFragmentManager, so they belong to this dialog.
     */
    override fun showLoginHint() {
        LoginHintHelper.getInstance().showDialog(childFragmentManager, LoginHintDialog::class.java.simpleName)
    }
    override fun showImprovingData(msg: String?) {
        ImprovingDataHelper.getInstance().showDialog(childFragmentManager, ImprovingDataDialog::class.java.simpleName, msg)
    }
    override fun showPowerHint(msg: String?) {
        PowerHintHelper.getInstance().showDialog(childFragmentManager, PowerHintDialog::class.java.simpleName, msg)
    }
    override fun onUploadSuccess(datas: List<UpLoadFielBeen>, type: Int) {}
}
