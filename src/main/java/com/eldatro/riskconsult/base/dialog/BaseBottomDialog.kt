/*
 * Builds a bottom sheet from subclass hooks. onCreateView inflates getLayout(), onViewCreated
 * applies the cancel flags and then runs initData and initView, and onStart sizes the window and
 * the sheet. clearViews runs once the view is destroyed.
 */
package com.eldatro.riskconsult.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the dialogs that slide up from the bottom; the same hooks as BaseCenterDialog. The
 * sheet opens fully expanded, at getDialogHeight() when that is a fixed height.
 */
abstract class BaseBottomDialog : BottomSheetDialogFragment() {

    /** Set in onAttach. */
    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    fun getDialogContext(): Context = mContext

    abstract fun getLayout(): Int

    /** Called with the arguments (an empty bundle when there are none) before initView. */
    open fun initData(bundle: Bundle) {}

    abstract fun initView(view: View)

    open fun getWidthParam(): Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * WRAP_CONTENT is negative, so onStart keeps the sheet's own height; only a positive pixel
     * value is applied.
     */
    open fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    open fun getDimAmount(): Float = 0.5f

    open fun isCanceledOnTouchOutside(): Boolean = true

    open fun isBackCancelable(): Boolean = true

    /** Subclasses drop the views they keep; called from onDestroyView. */
    open fun clearViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = isBackCancelable()
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        // initData runs before initView, so views built in initView can use what it read. A
        // missing arguments bundle becomes an empty one, so subclasses need no null check.
        initData(arguments ?: Bundle())
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        // Only a BottomSheetDialog has the sheet container; any other dialog is left unsized.
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        sheetDialog.window?.apply {
            val params = attributes
            params.width = getWidthParam()
            params.dimAmount = getDimAmount()
            // Assigning attributes back is what applies the changed width and dim to the window.
            attributes = params
        }
        sheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            sheet.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val height = getDialogHeight()
            if (height > 0) {
                // Example: a getDialogHeight() of 900 makes the sheet 900 px tall with a peek of
                // 900, so the collapsed and expanded states have the same height.
                sheet.layoutParams = sheet.layoutParams.apply { this.height = height }
                BottomSheetBehavior.from(sheet).peekHeight = height
            }
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /** Shows this dialog unless it is already added; a saved state is no reason to fail. */
    open fun showDialog(manager: FragmentManager, tag: String?) {
        // show() throws on a fragment that is already added, and a destroyed manager cannot run a
        // transaction.
        if (isAdded || manager.isDestroyed) return
        // After the state is saved, show() would commit normally and throw; adding with
        // commitAllowingStateLoss avoids that, but the dialog may be lost on restore.
        if (manager.isStateSaved) manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        else show(manager, tag)
    }

    /** Closes the dialog; when the host is not resumed the state loss is allowed. */
    fun dismissThis(isResumed: Boolean) {
        if (!isAdded) return
        // dismiss() throws after the state is saved; the caller passes whether its host is
        // resumed.
        if (isResumed) dismiss() else dismissAllowingStateLoss()
    }

    /** Delivers the app's bus events to onMsgEvent while this dialog lives. */
    @SuppressLint("CheckResult")
    fun registerRxBus() {
        // The empty error consumer stops RxJava from rethrowing an error, and the stream then just
        // ends. Each call adds its own subscription.
        RxBus.getInstance().observeEvent(this, MsgEvent::class.java)
            .subscribe({ event -> onMsgEvent(event) }, { })
    }

    open fun onMsgEvent(event: MsgEvent) {}
}
