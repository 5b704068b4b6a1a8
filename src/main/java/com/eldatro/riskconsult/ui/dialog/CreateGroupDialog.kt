/*
 * Prompts the user to call customer service to create a group, and on confirm opens the dialer
 * with that number. The number is chosen lazily by weekday and then cached, so the highlighted
 * text and the dialed URI always match.
 */
package com.eldatro.riskconsult.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.dialog.BaseCenterDialog
import kotlinx.android.synthetic.main.dialog_create_group.view.*
import java.util.Calendar

class CreateGroupDialog : BaseCenterDialog() {
    override fun initData(bundle: Bundle) {}
    override fun initView(view: View) {
        val builder = SpannableStringBuilder()
        // Only the phone number carries the orange span; SPAN_EXCLUSIVE_EXCLUSIVE keeps the text
        // appended after it from taking on the color.
        builder.append("拨打客服电话")
            .append(phoneNum, ForegroundColorSpan(Color.parseColor("#FFA200")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append("创建圈子")
        view.tvHint.text = builder
        view.tvCancel.setOnClickListener {
            dismissThis(isResumed)
        }
        view.tvSure.setOnClickListener {
            dialPhone()
            dismissThis(isResumed)
        }
    }

    override fun getLayout(): Int = R.layout.dialog_create_group

    // Weekend calls go to a different number than weekday calls
    private val phoneNum by lazy {
        val calendar = Calendar.getInstance()
        when(calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SATURDAY,
            Calendar.SUNDAY -> "130-0000-0000"
            else -> "02800000000"
        }
    }
    private fun dialPhone(){
        // ACTION_DIAL only fills in the dialer rather than placing the call, so the user still
        // starts the call there.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}
