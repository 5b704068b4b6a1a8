/*
 * Password change screen that fills a customer service line and wires the finish button. The line
 * uses the same weekend check as the about screen. The finish button opens the success screen
 * through PwsdSucActivity.start. The presenter is created on first use and returned by
 * getPresenter.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.mvp.contract.ModifyPwsdContract
import com.eldatro.riskconsult.mvp.presenter.ModifyPwsdPresenterImpl
import kotlinx.android.synthetic.main.activity_modify_pwsd.*
import java.util.Calendar

class ModifyPwsdActivity :
    BaseMVPActivity<ModifyPwsdPresenterImpl>(),
    ModifyPwsdContract.View {
    override fun getLayoutId(): Int = R.layout.activity_modify_pwsd

    override fun getTitleText(): CharSequence? = "修改密码"

    private val mPresenter by lazy { ModifyPwsdPresenterImpl(this) }

    override fun initListener() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Calendar.getInstance uses the device's default time zone, so the weekday, and with it
        // the number shown, follow local time.
        tvCoustomerPhone.text = "客服热线：${
            if(Calendar.getInstance().let {
                    it.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || it.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                }) "130-0000-0000" else "02800000000"
        }"
        // The handler does not call the presenter; it only starts the success screen.
        btFinish.setOnClickListener {
            PwsdSucActivity.start(this)
        }
    }

    override fun getPresenter(): ModifyPwsdPresenterImpl = mPresenter
}
