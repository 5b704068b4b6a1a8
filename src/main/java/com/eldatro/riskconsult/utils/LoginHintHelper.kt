/*
 * Keeps one shared LoginHintDialog and a shown flag, so repeated showDialog calls open it only
 * once until the dialog calls its first callback, which clears the flag. Its second callback
 * starts LoginOrRegisterActivity from the given activity and then finishes that activity.
 */
package com.eldatro.riskconsult.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginOrRegisterActivity
import com.eldatro.riskconsult.ui.dialog.LoginHintDialog

/**
 * 登录弹窗管理类
 * 简化调用
 * 单例，防止多次操作
 */
class LoginHintHelper private constructor() {

    private val dialog by lazy {
        LoginHintDialog({
            resetDialogShown()
        }) { activity ->
            openLoginAndFinish(activity)
        }
    }

    private var dialogShown = false

    companion object {
        @Volatile
        private var instance: LoginHintHelper? = null

        fun getInstance(): LoginHintHelper {
            // Double-checked locking: the volatile read skips the lock once an instance exists.
            return instance ?: synchronized(this) {
                instance ?: LoginHintHelper().also { instance = it }
            }
        }
    }

    private fun resetDialogShown() {
        dialogShown = false
    }


    private fun openLoginAndFinish(context: Context?) {
        // Throws if the context is null or is not an Activity.
        LoginOrRegisterActivity.start(context!!)
        (context as Activity).finish()
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        if (!dialogShown) {
            dialog.showDialog(manager, tag)
            dialogShown = true
        }
    }
}
