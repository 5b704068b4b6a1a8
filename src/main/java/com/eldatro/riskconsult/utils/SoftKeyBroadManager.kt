/*
 * Detects the soft keyboard opening and closing by checking each global layout of the root view.
 * It compares the visible frame's bottom with the largest bottom seen so far. Listeners hear only
 * about changes of state, and an opening reports the height difference.
 */
package com.eldatro.riskconsult.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.dratetix.lib_common.utils.ScreenUtils
import com.eldatro.riskconsult.YSZKApp
import java.util.LinkedList

class SoftKeyBroadManager(
    private val rootView: View,
    private var keyboardVisible: Boolean = false
) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeight: Int)
        fun onSoftKeyboardClosed()
    }

    private val listeners = LinkedList<SoftKeyboardStateListener>()

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this@SoftKeyBroadManager)
    }

    fun addListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: SoftKeyboardStateListener) {
        listeners.remove(listener)
    }

    private var maxHeight = 0

    override fun onGlobalLayout() {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        //记录屏幕最大视距
        if (r.bottom > maxHeight) maxHeight = r.bottom
        //获取屏幕高度
        val screenHeight = ScreenUtils.getScreenHeight(YSZKApp.instance)
        // maxHeight only grows, so it stands for the bottom without a keyboard; for example, a
        // maximum of 2000 and a current bottom of 1200 give 800.
        val keyboardHeight = maxHeight - r.bottom
        /*
         * 阈值设置为屏幕高度的1/4
         * 当最大视距和当前视距差值大于阈值时，说明键盘弹出了
         */
        val hasKeyboard = (keyboardHeight
                > screenHeight / 4)
        // On a 1920-pixel screen the threshold is 480, so a height of 800 counts as open.
        if (!keyboardVisible && hasKeyboard) {
            keyboardVisible = true
            listeners.forEach { it.onSoftKeyboardOpened(keyboardHeight) }
        } else if (keyboardVisible && !hasKeyboard) {
            keyboardVisible = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }
}
