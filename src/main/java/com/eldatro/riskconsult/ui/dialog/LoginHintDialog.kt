/*
 * Centered dialog with a single confirm button that hands the fragment's context to sureOnclick
 * and then dismisses. onDismiss is passed to the BaseCenterDialog constructor wrapped in a lambda,
 * so that base class decides when it runs.
 */
package com.eldatro.riskconsult.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_login_hint.view.*

class LoginHintDialog(onDismiss: () -> Unit,
                      private val sureOnclick: (context: Context) -> Unit) :
    BaseCenterDialog({
        onDismiss.invoke()
    }) {

    override fun getLayout(): Int = R.layout.dialog_login_hint

    override fun isBackCancelable(): Boolean = false

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun initData(bundle: Bundle) {
    }

    override fun initView(view: View) {
        view.tvSure.setOnClickListener {
            // context!! throws if the fragment is no longer attached when the button is tapped.
            sureOnclick.invoke(context!!)
            dismissThis(isResumed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
