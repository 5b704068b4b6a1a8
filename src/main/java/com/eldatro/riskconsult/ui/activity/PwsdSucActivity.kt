/*
 * Shows the screen that confirms the password was set. Its only view setup writes the customer
 * hotline label, which shows the weekday number from Monday to Friday and the weekend number
 * otherwise.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import kotlinx.android.synthetic.main.activity_pwsd_suc.*
import java.util.Calendar

class PwsdSucActivity : BaseCenterActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, PwsdSucActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pwsd_suc
    override fun getTitleText(): CharSequence? = "密码设置完成"

    /**
     * 周一至周五为工作日
     */
    private fun isWorkDay(): Boolean {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // The label is set once, during view setup, so it keeps the same number even if the screen
        // stays open past the end of the day.
        tvCoustomerPhone.text = "客服热线：${if (isWorkDay()) "02800000000" else "130-0000-0000"}"
    }
}
