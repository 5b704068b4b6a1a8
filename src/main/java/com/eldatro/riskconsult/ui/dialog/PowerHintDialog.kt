/*
 * Shows a text in a centered dialog. Confirming closes it and, unless the host is MainActivity,
 * also goes back from the host activity. The text comes through showDialog, and onDismiss runs
 * whenever the fragment is destroyed.
 */
package com.eldatro.riskconsult.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.ui.main.MainActivity
import kotlinx.android.synthetic.main.dialog_power_hint.view.*

/**
 * 提示弹窗，确认后若所在页面不是首页则返回上一页
 * @param onDismiss 弹窗销毁时回调
 */
class PowerHintDialog(
    val onDismiss: () -> Unit
) : BaseCenterDialog() {
    override fun getLayout() = R.layout.dialog_power_hint

    /**
     * 传入显示的文本
     */
    private var content : String? = null

    override fun initView(view: View) {
        view.mTvContent.text = content

        view.tvSure.setOnClickListener {
            val activity = context
            // Back is pressed before dismissing, and only when the context is an Activity other
            // than MainActivity.
            if(activity is Activity && activity !is MainActivity){
                activity.onBackPressed()
            }
            dismissThis(isResumed)
        }
    }

    fun showDialog(manager: FragmentManager, tag: String, content: String?){
        super.showDialog(manager, tag)
        this.content = content
    }

    override fun initData(bundle: Bundle) {}

    override fun onDestroy() {
        super.onDestroy()
        onDismiss.invoke()
    }
}
