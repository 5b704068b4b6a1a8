/*
 * Sizes and centres a dialog window from subclass hooks. onCreateView drops the title bar and
 * inflates getLayout(), and onViewCreated applies the cancel flags and runs initData and then
 * initView. onStart sets the background, size, gravity and dim.
 */
package com.eldatro.riskconsult.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.ScreenUtils
import com.eldatro.riskconsult.entity.commont.MsgEvent

/**
 * Base of the centred dialogs: the layout from getLayout(), the arguments to initData(bundle),
 * then initView(view). Width, height, dim and the two cancel flags come from the open hooks.
 * onDismiss, when given, runs each time the dialog goes away.
 */
abstract class BaseCenterDialog(private val onDismiss: (() -> Unit)? = null) : DialogFragment() {

    /** Set in onAttach. */
    lateinit var mContext: Context

    /**
     * mContext is lateinit, so reading it or calling getDialogContext() before attach throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    fun getDialogContext(): Context = mContext

    abstract fun getLayout(): Int

    /** Called with the arguments (an empty bundle when there are none) before initView. */
    open fun initData(bundle: Bundle) {}

    abstract fun initView(view: View)

    /** Share of the screen width; used when getWidthParam() gives no width. */
    open fun getWidthRatio(): Float = 0.8f

    /** Width in px; 0 takes getWidthRatio() of the screen width. */
    open fun getWidthParam(): Int = 0

    open fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    open fun getDimAmount(): Float = 0.5f

    open fun isFullScreen(): Boolean = false

    open fun isCanceledOnTouchOutside(): Boolean = true

    open fun isBackCancelable(): Boolean = true

    /** Subclasses drop the views they keep; called from onDestroyView. */
    open fun clearViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature must be requested before the dialog's content is set, and that
        // happens after onCreateView.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = isBackCancelable()
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        // A missing arguments bundle becomes an empty one; initData comes first so that initView
        // can use its values.
        initData(arguments ?: Bundle())
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Removes the window's default frame, so the layout's own background shows.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            // Full screen ignores the width, ratio and height hooks.
            if (isFullScreen()) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
            } else {
                val width = getWidthParam()
                // Any non-zero width is used as it is, including MATCH_PARENT and WRAP_CONTENT.
                // Example: with 0 on a screen 1080 px wide and a ratio of 0.8, the width is 864
                // px.
                params.width = if (width != 0) width else (ScreenUtils.getScreenWidth(mContext) * getWidthRatio()).toInt()
                params.height = getDialogHeight()
            }
            params.gravity = Gravity.CENTER
            params.dimAmount = getDimAmount()
            attributes = params
            // dimAmount only darkens what lies behind the window while FLAG_DIM_BEHIND is set.
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling by back or by an outside tap also ends in onDismiss, so the callback runs on
        // every close.
        onDismiss?.invoke()
    }

    /** Shows this dialog unless it is already added; a saved state is no reason to fail. */
    open fun showDialog(manager: FragmentManager, tag: String?) {
        // Returning early avoids show() throwing on an added fragment. After the state is saved, a
        // plain show() would throw, so the add is committed allowing state loss.
        if (isAdded || manager.isDestroyed) return
        if (manager.isStateSaved) manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        else show(manager, tag)
    }

    /** Closes the dialog; when the host is not resumed the state loss is allowed. */
    fun dismissThis(isResumed: Boolean) {
        if (!isAdded) return
        // dismissAllowingStateLoss is needed once the host has saved its state, because dismiss()
        // would then throw.
        if (isResumed) dismiss() else dismissAllowingStateLoss()
    }

    /** Delivers the app's bus events to onMsgEvent while this dialog lives. */
    @SuppressLint("CheckResult")
    fun registerRxBus() {
        // Errors go to the empty consumer, so RxJava does not rethrow them and the subscription
        // ends. Each call subscribes again.
        RxBus.getInstance().observeEvent(this, MsgEvent::class.java)
            .subscribe({ event -> onMsgEvent(event) }, { })
    }

    open fun onMsgEvent(event: MsgEvent) {}
}
