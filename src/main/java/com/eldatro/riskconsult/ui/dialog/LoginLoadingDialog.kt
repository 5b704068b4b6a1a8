/*
 * Small centered loading dialog, with a 0.2 width ratio and zero dim amount, whose text is
 * supplied by the caller. initView passes the tvHint view to onHint so the caller can fill or
 * update it.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog

class LoginLoadingDialog(private var onHint: (tvHint : TextView)->Unit) : BaseCenterDialog() {

    override fun getLayout(): Int = R.layout.dialog_login_loading

    override fun initData(bundle: Bundle) {
    }

    override fun initView(view: View) {
        onHint.invoke(view.findViewById(R.id.tvHint))
    }

    override fun getWidthRatio(): Float = 0.2f

    override fun getDimAmount(): Float = 0f

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
