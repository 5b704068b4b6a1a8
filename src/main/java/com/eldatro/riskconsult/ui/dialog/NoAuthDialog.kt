/*
 * Shows a no-permission message in a centered dialog, picks a phone number out of the text,
 * highlights it, and hands it to onCallPhone when the confirm button is pressed. The message is
 * supplied through showDialog and read later in initView.
 */
package com.eldatro.riskconsult.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dailog_no_auth.view.*

/**
 * 无权限弹窗
 */
class NoAuthDialog(
    private val onCallPhone: (phone: String) -> Unit
) : BaseCenterDialog() {
    private var phoneNum : String? = null
    override fun getLayout() = R.layout.dailog_no_auth

    /**
     * 传有联系电话的内容，电话号码取第一个空格与最后一个空格之间的部分
     */
    private var msg : String? = null

    override fun initView(view: View) {
        msg?.let {
            // The number is the text from the first space up to the last space: for "call 123
            // now", start is 4 and end is 8, so phoneNum is " 123" with its leading space, and the
            // same range is colored.
            if(it.contains(" ")){
                val start = it.indexOf(" ")
                val end = it.lastIndexOf(" ")
                if(start > end) return@let
                phoneNum = it.substring(start, end)
                LogUtils.e("phoneNum->$phoneNum", "NoAuthDialog")
                val spannable = SpannableString(it)
                val colorSpan = ForegroundColorSpan(Color.parseColor("#75A1F3"))
                spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.tvContent.text = spannable
            } else {
                view.tvContent.text = it
            }
        }

        view.tvSure.setOnClickListener {
            // Does nothing when no number was found, and this button never closes the dialog.
            phoneNum?.apply {
                onCallPhone.invoke(this)
            }
        }

        view.tvClose.setOnClickListener {
            dismissThis(isResumed)
        }
    }

    fun showDialog(manager: FragmentManager, tag: String, msg : String?){
        super.showDialog(manager, tag)
        this.msg = msg
    }

    override fun initData(bundle: Bundle) {}
}
