/*
 * Shows a phone number in a centered dialog and offers to call it; all three buttons close it, and
 * only the confirm button calls callPhone first.
 */
package com.eldatro.riskconsult.ui.dialog

import android.os.Bundle
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_phone.view.*

/**
 * 拨打电话弹窗
 * @param phoneNum 电话号码
 * @param callPhone 拨打电话回调
 */
class PhoneDialog(
    val phoneNum: String,
    private val callPhone: (num: String) -> Unit
) : BaseCenterDialog(){
    override fun getLayout() = R.layout.dialog_phone

    override fun initView(view: View) {
        view.tvPhoneNum.text = phoneNum

        view.tvCancel.setOnClickListener {
            dismissThis(isResumed)
        }

        view.tvSure.setOnClickListener {
            // Passes the text shown in tvPhoneNum, which initView set from phoneNum.
            callPhone.invoke(view.tvPhoneNum.text.toString())
            dismissThis(isResumed)
        }

        view.ivClose.setOnClickListener {
            dismissThis(isResumed)
        }
    }

    override fun initData(bundle: Bundle) {}
}
