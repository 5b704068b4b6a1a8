/*
 * Shows a centered dialog with a web page loaded into mWebView and two buttons: tvCancel runs
 * onCancel and tvSure runs onSure, and each then dismisses the dialog.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import com.dratetix.lib_common.utils.ScreenUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_implicit_policy.*

class ImplicitPolicyDialog(private val onCancel: () -> Unit,
                           private val onSure: () -> Unit) :
    BaseCenterDialog() {
    override fun getLayout(): Int = R.layout.dialog_implicit_policy

    override fun getWidthRatio(): Float = 0.9f

    override fun isBackCancelable(): Boolean = false

    // The width is 80% of the screen width, truncated to Int; for example, 1080 px gives 864. This
    // is a different ratio from the 0.9 returned by getWidthRatio.
    override fun getWidthParam(): Int = ((ScreenUtils.getScreenWidth() * 0.8f).toInt())

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun initData(bundle: Bundle) {
    }

    override fun initView(view: View) {
        mWebView.loadUrl("https://www.policy-host.example/privacy-policy.html")
        tvCancel.setOnClickListener {
            onCancel.invoke()
            dismissThis(isResumed)
        }
        tvSure.setOnClickListener {
            onSure.invoke()
            dismissThis(isResumed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
