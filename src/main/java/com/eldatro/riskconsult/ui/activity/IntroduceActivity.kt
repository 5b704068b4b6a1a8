/*
 * Shows the about screen with a fixed version label and a customer service number that depends on
 * whether today is a weekend.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseCenterActivity
import kotlinx.android.synthetic.main.activity_introduce.*
import java.util.Calendar

class IntroduceActivity : BaseCenterActivity() {

    override fun getLayoutId(): Int = R.layout.activity_introduce

    override fun getTitleText(): CharSequence? = "关于我们"

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        tvVersion.text = "v4.3.8"

        // Saturday and Sunday use the first number and other days the second, judged by the
        // device's default calendar.
        tvCoustomerPhone.text = "客服热线：${
            if(Calendar.getInstance().let {
                    it.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || it.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                }) "130-0000-0000" else "02800000000"
        }"
    }
}
