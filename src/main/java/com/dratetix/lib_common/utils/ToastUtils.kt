/*
 * Shows short toasts at a fixed gravity and offset, using the application context so that no
 * activity is needed. getInstance builds one shared instance on the first call, using
 * double-checked locking. Arguments passed on later calls are ignored, while newInstance always
 * returns a separate object with its own placement.
 */
package com.dratetix.lib_common.utils

import android.annotation.SuppressLint
import android.view.Gravity
import android.widget.Toast
import com.dratetix.lib_common.GlobalApplication

@Suppress("NAME_SHADOWING")
class ToastUtils private constructor(
    private val gravity: Int,
    private val xOffset: Int,
    private val yOffset: Int
) {

    fun show(message: String?) {
        val toast = Toast.makeText(GlobalApplication.getContext(), message, Toast.LENGTH_SHORT)
        toast.setGravity(gravity, xOffset, yOffset)
        toast.show()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ToastUtils? = null

        /**
         * 新建实例
         */
        fun newInstance(gravity: Int, xOffset: Int, yOffset: Int) =
            ToastUtils(gravity, xOffset, yOffset)

        /**
         * 获取单例实例
         * @param gravity Int
         * @param xOffset Int
         * @param yOffset Int
         * @return ToastUtils
         */
        fun getInstance(
            gravity: Int = Gravity.BOTTOM,
            xOffset: Int = 0,
            yOffset: Int = ScreenUtils.getScreenHeight() / 2
        ): ToastUtils {
            // Only the first call's values take effect, including the default yOffset of half the
            // screen height, which lifts a BOTTOM-gravity toast toward mid-screen.
            return instance ?: synchronized(this) {
                instance ?: newInstance(gravity, xOffset, yOffset).also {
                    instance = it
                }
            }
        }
    }

}
