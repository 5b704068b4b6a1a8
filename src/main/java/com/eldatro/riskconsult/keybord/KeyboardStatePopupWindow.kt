/*
 * Detects the soft keyboard by showing an invisible, zero-width, full-height popup that resizes
 * with the input method. On each global layout, it compares the popup's visible bottom with the
 * tallest bottom seen so far. When the difference crosses a quarter of the screen height, it fires
 * one shown or hidden callback per transition, and it also writes the shown height into
 * KeyboardHelper's shared state.
 */
package com.eldatro.riskconsult.keybord

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

class KeyboardStatePopupWindow(
    private var context: Context,
    anchorView: View
) : PopupWindow(), ViewTreeObserver.OnGlobalLayoutListener {

    private var keyboardShowing = false
    private var maxHeight = 0
    private var keyboardStateListener: OnKeyboardStateListener? = null

    init {
        //初始化
       val mRootView = View(context)
        //设置内容
        contentView = mRootView
        //设置宽度
        width = 0
        //设置高度
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // ADJUST_RESIZE together with INPUT_METHOD_NEEDED lets this popup's window shrink when the
        // keyboard opens, so its visible frame reflects the keyboard.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // Layout changes of the empty view drive onGlobalLayout; the popup is shown only after a
        // post to the anchor's message queue.
        mRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        //在锚点视图的消息队列中显示
        anchorView.post { showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0) }
    }

    /**
     * 添加键盘属性监听器
     */
    fun setOnKeyboardStateListener(listener: OnKeyboardStateListener?) {
        keyboardStateListener = listener
    }

    override fun onGlobalLayout() {
        // 获取当前页面窗口的显示范围
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        val screenHeight: Int = rect.bottom
        // maxHeight keeps the largest bottom seen, which serves as the keyboard-closed baseline.
        if (screenHeight > maxHeight) {
            maxHeight = screenHeight
        }
        val screenSize = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            .getMetrics(screenSize)
        val heightDifference: Int = maxHeight - rect.bottom
        // For example, with a 2000 px screen, maxHeight 2000 and bottom 1200, the difference is
        // 800, which is above 500, so the keyboard counts as shown.
        val isVisible = heightDifference > screenSize.heightPixels / 4
        // keyboardShowing makes callbacks fire only on a change of state, not on every layout.
        if (!keyboardShowing && isVisible) {
            keyboardShowing = true
            keyboardStateListener?.onKeyboardShown(heightDifference)
            KeyboardHelper.setKeyboardHeight(heightDifference)
        } else if (keyboardShowing && !isVisible) {
            keyboardShowing = false
            keyboardStateListener?.onKeyboardHidden()
        }
    }

    /**
     * 本地键盘状态监听器接口
     */
    interface OnKeyboardStateListener {
        //键盘显示出来触发的事件
        fun onKeyboardShown(height: Int)
        //键盘隐藏时触发的事件
        fun onKeyboardHidden()
    }
}
