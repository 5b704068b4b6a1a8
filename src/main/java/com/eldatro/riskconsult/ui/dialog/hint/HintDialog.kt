/*
 * Shows a centred, dimmed hint dialog with two buttons, and takes its layout, texts, sizes and
 * behaviour from one mutable HintParams. Builder fills that HintParams through chained setters and
 * passes the same instance to each dialog it creates. The dialog reads it at each lifecycle step:
 * the cancel flags in onCreate and onCreateDialog, the layout in onCreateView, the window size and
 * look in onStart, and the texts, listeners and line colours in onViewCreated.
 */
package com.eldatro.riskconsult.ui.dialog.hint

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_common.GlobalApplication
import com.eldatro.riskconsult.R

/**
 * The dialog takes its params through the constructor rather than arguments, so a fragment
 * recreated by the system (through the no-argument constructor) gets the default params: no
 * title, and buttons that only dismiss.
 */
@SuppressLint("ValidFragment")
class HintDialog(
    private val params: HintParams
) : DialogFragment() {
    /**
     * Used when the system recreates the dialog. The params it builds keep the plain default
     * button labels from HintParams, not the styled labels the Builder sets.
     */
    constructor() : this(HintParams(GlobalApplication.getContext(), R.layout.dialog_hint))

    /**
     * Callback for the two buttons. The dialog dismisses itself right after calling it, so a
     * listener does not need to dismiss.
     */
    interface OnClickListener {
        fun onClick(view:View)
    }
    /**
     * Sets the dialog theme here so that onCreateDialog can pass it to the Dialog it builds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        isCancelable = params.cancelable
    }

    /**
     * Builds a plain Dialog with the theme chosen in onCreate and applies both cancel flags to it
     * directly.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), theme).apply {
            setCanceledOnTouchOutside(params.canceledOnTouchOutside)
            setCancelable(params.cancelable)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(params.layoutId, container)
    }

    /**
     * Sizes the window on every start, because the window only exists once the dialog is shown. A
     * positive widthPercentage wins over width: with the default 0.7 on a 1080-pixel-wide display,
     * the window becomes 756 pixels wide. Width is used only when widthPercentage is 0 or less,
     * and the height always wraps the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            if(params.widthPercentage <= 0f){
                window.setLayout(params.width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }else {
                val dm = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(dm)
                window.setLayout((dm.widthPixels * params.widthPercentage).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // The transparent window background lets the inflated layout supply its own background
            // instead of the theme's.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(android.R.style.Animation_Dialog)
            window.attributes = window.attributes.apply {
                gravity = Gravity.CENTER
                dimAmount = 0.5f//设置背景昏暗度
            }
        }
    }

    /**
     * Each view is looked up with a safe call, so a custom layoutId that lacks any of these ids
     * just skips that setting.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvTitle)?.run {
            text = params.title
        }
        view.findViewById<TextView>(R.id.tvTitle)?.run {
            gravity = params.titleGravity
        }
        view.findViewById<TextView>(R.id.tvLeft)?.run {
            text = params.leftText
        }
        view.findViewById<TextView>(R.id.tvLeft)?.run {
            // The listener runs first, then the dialog dismisses whether or not a listener was
            // set.
            setOnClickListener {
                params.onLeftClickListener?.onClick(it)
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tvRight)?.run {
            text = params.rightText
        }
        view.findViewById<TextView>(R.id.tvRight)?.run {
            setOnClickListener {
                params.onRightClickListener?.onClick(it)
                dismiss()
            }
        }
        // Both divider lines use the same lineColor.
        view.findViewById<View>(R.id.lineVertical)?.run {
            setBackgroundColor(params.lineColor)
        }
        view.findViewById<View>(R.id.lineHorizontal)?.run {
            setBackgroundColor(params.lineColor)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Collects settings into one HintParams. Both create and show pass that same instance, so
     * dialogs from one Builder share it, and later setter calls change what they read in later
     * lifecycle steps.
     */
    class Builder(context:Context,layoutId: Int = R.layout.dialog_hint){
        /**
         * Built on first use. It replaces the plain default labels with labels styled by the
         * HintDialogLeft and HintDialogRight text appearances, each span covering the whole label.
         */
        val params:HintParams by lazy {
            HintParams(context,layoutId).apply {
                leftText =
                        SpannableStringBuilder().append("取消",
                            TextAppearanceSpan(context, R.style.HintDialogLeft),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                rightText =
                        SpannableStringBuilder().append("确定",
                            TextAppearanceSpan(context, R.style.HintDialogRight),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        fun setTitle(title:CharSequence):Builder{
            params.title = title
            return this
        }
        /**
         * onStart reads this only when params.widthPercentage is 0 or less; otherwise the
         * percentage decides the width.
         */
        fun setWidth(width:Int):Builder{
            params.width = width
            return this
        }
        fun setTitleGravity(gravity:Int):Builder{
            params.titleGravity = gravity
            return this
        }
        fun setCancelable(cancelable: Boolean):Builder{
            params.cancelable = cancelable
            return this
        }
        fun setCanceledOnTouchOutside(cancelable: Boolean):Builder{
            params.canceledOnTouchOutside = cancelable
            return this
        }
        /**
         * A null text keeps the current label, but the listener is always replaced, so calling
         * this with no listener clears an earlier one.
         */
        fun setLeftButton(text:CharSequence?=null,listener:OnClickListener?=null):Builder{
            text?.let {
                params.leftText = it
            }
            params.onLeftClickListener = listener
            return this
        }
        fun setRightButton(text:CharSequence?=null,listener:OnClickListener?=null):Builder{
            text?.let {
                params.rightText = it
            }
            params.onRightClickListener = listener
            return this
        }
        fun create():HintDialog{
            return HintDialog(params)
        }
        /**
         * Tags the fragment transaction with the class's simple name.
         */
        fun show(supportFragmentManager:FragmentManager):HintDialog{
            return create().apply {
                show(supportFragmentManager, HintDialog::class.java.simpleName)
            }
        }
    }
}
