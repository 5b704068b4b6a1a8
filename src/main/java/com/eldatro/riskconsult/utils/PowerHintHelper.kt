/*
 * Shows one shared PowerHintDialog at most once at a time, and also skips it while
 * ImprovingDataHelper reports its own dialog as showing. The flag clears only when the dialog
 * calls the callback it was built with.
 */
package com.eldatro.riskconsult.utils

import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.ui.dialog.PowerHintDialog

/**
 * 开通权限弹窗管理类
 * 简化调用
 * 单例，防止多次操作
 */
class PowerHintHelper private constructor() {
    private val dialog by lazy { PowerHintDialog { resetDialogShown() } }

    private var dialogShown = false

    companion object {
        @Volatile
        private var instance: PowerHintHelper? = null

        fun getInstance(): PowerHintHelper {
            return instance ?: synchronized(this) {
                instance ?: PowerHintHelper().also { instance = it }
            }
        }
    }

    private fun resetDialogShown() {
        dialogShown = false
    }


    fun showDialog(manager: FragmentManager, tag: String, content: String?) {
        // A request skipped here is dropped, not queued for later.
        if (!dialogShown && !ImprovingDataHelper.getInstance().dialogShowing) {
            dialog.showDialog(
                manager, tag, content
            )
            dialogShown = true
        }
    }
}
