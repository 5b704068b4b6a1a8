/*
 * Centered dialog that shows a caller-supplied message and offers two routes: tvSure opens
 * RegisterNextActivity and tvExit opens LoginOrRegisterActivity, and each then dismisses the
 * dialog. The message travels through the content field from show to initView. The onDismiss
 * callback is tied to onDestroy rather than to either button.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginOrRegisterActivity
import com.eldatro.riskconsult.ui.activity.loginandregister.RegisterNextActivity
import kotlinx.android.synthetic.main.dialog_improving_data.view.*

class ImprovingDataDialog(private val onDismiss: () -> Unit) :
    BaseCenterDialog() {

    var content : String? = null

    override fun getLayout(): Int = R.layout.dialog_improving_data

    override fun isBackCancelable(): Boolean = false

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun initData(bundle: Bundle) {
    }

    override fun initView(view: View) {
        val mTvContent = view.findViewById<TextView>(R.id.mTvContent)
        mTvContent.text = content
        view.tvSure.setOnClickListener {
            RegisterNextActivity.start(mContext)
            dismissThis(isResumed)
        }
        view.tvExit.setOnClickListener {
            LoginOrRegisterActivity.start(mContext)
            dismissThis(isResumed)
        }
    }

    // Assigns content after showDialog. Because initView reads the field, the text shown is
    // whatever content holds when the view is built.
    fun show(manager: FragmentManager, tag: String, content: String?) {
        super.showDialog(manager, tag)
        this.content = content
    }

    // onDismiss is invoked before super.onDestroy runs.
    override fun onDestroy() {
        onDismiss.invoke()
        super.onDestroy()
    }
}
