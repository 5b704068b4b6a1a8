/*
 * Runs the password-recovery screen, where a user resets a password with a phone verification
 * code. The send-code button checks the phone number locally and then calls the presenter's
 * sendVerifyCode. The presenter answers through onVerifyCodeSent, which starts a countdown that
 * keeps the button disabled. The next button checks all four fields with
 * AppHelper.checkRegisterFields and passes an RqModifyPwsd to modifyPwsd. The presenter then
 * answers through onPasswordModified, which opens the login screen. The customer hotline label and
 * its dial dialog show the weekday number from Monday to Friday and the weekend number otherwise.
 */
package com.eldatro.riskconsult.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.dratetix.lib_common.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.request.RqModifyPwsd
import com.eldatro.riskconsult.mvp.contract.PwsdCodeContract
import com.eldatro.riskconsult.mvp.presenter.PwsdCodePresenterImpl
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginActivity
import com.eldatro.riskconsult.ui.dialog.PhoneDialog
import com.eldatro.riskconsult.utils.AppHelper
import kotlinx.android.synthetic.main.activity_pwsd_code.*
import java.util.Calendar

class PwsdCodeActivity : BaseMVPActivity<PwsdCodePresenterImpl>(), PwsdCodeContract.View {

    companion object {
        fun start(context: Context) {
            // The Intent uses the application context only to name the target class, and the
            // launch itself goes through the caller's context.
            context.startActivity(Intent(context.applicationContext, PwsdCodeActivity::class.java))
        }
    }

    /**
     * The presenter is built on the first getPresenter call, and every later call returns that
     * same instance.
     */
    private val presenterLazy = lazy { PwsdCodePresenterImpl(this) }
    override fun getPresenter(): PwsdCodePresenterImpl = presenterLazy.value
    override fun hideLoading() {}

    private val phoneDialogLazy = lazy {
        // The dialog is built on the first hotline tap, so the weekday check runs once then and
        // its number is reused for every later tap.
        PhoneDialog("${if (isWorkDay()) "02800000000" else "130-0000-0000"}"){ dialPhone(it) }
    }
    private val rxPermissionsLazy by lazy { RxPermissions(this) }

    override fun getLayoutId(): Int = R.layout.activity_pwsd_code

    override fun getTitleText(): CharSequence? = "找回密码"

    /**
     * 周一至周五为工作日
     */
    private fun isWorkDay(): Boolean {
        // The day comes from the device's default calendar and time zone.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        tvCoustomerPhone.text = "客服热线：${if (isWorkDay()) "02800000000" else "130-0000-0000"}"

        // Index 7 is just past the full-width question mark, so the clickable span covers only the
        // last four characters, the resend text.
        val sp =  SpannableString("收不到验证码？重新发送")
        sp.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                ToastUtils.getInstance().show("已发送！")
            }

            override fun updateDrawState(ds: TextPaint) {
                // The span draws in the link colour but without the usual underline.
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        },7,sp.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvAginCode.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the tapped span from flashing a background colour.
        tvAginCode.highlightColor = Color.TRANSPARENT
        tvAginCode.text = sp

        edtAccount.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        //发送验证码
        tvSendCode.setOnClickListener {
            val phoneNumber = edtAccount.text.toString()
            // Only the length and the first character are checked, so a 10-character entry or one
            // that starts with 0 shows the error toast instead.
            if (phoneNumber.length == 11 && phoneNumber.startsWith("1"))
                getPresenter().sendVerifyCode(phoneNumber)
            else
                ToastUtils.getInstance().show("请输入正确的电话号码！")
        }

        //输入完当前页
        btNext.setOnClickListener {
            val phoneNumber = edtAccount.text.toString()
            val code = edtCode.text.toString()
            val pwsd1 = edtPwsd1.text.toString()
            val pwsd2 = edtPwsd2.text.toString()
            // A null result means every field passed, and a non-null result is the message to
            // show.
            val inputCheckMassage = AppHelper.checkRegisterFields(phoneNumber, code, pwsd1, pwsd2)
            if (inputCheckMassage != null) {
                ToastUtils.getInstance().show(inputCheckMassage)
            } else {
                getPresenter().modifyPwsd(RqModifyPwsd(code,phoneNumber,pwsd1))
            }
        }

        //客服电话
        tvCoustomerPhone.setOnClickListener {
            phoneDialogLazy.value.show(supportFragmentManager, PhoneDialog::class.java.simpleName)
        }
    }

    override fun onVerifyCodeSent(code: String) {
        // The countdown always starts at 60000 ms, and the received code is not used here.
        tickCountDown(60000)
    }

    /**
     * 验证码倒计时
     * @param countTime Int
     */
    @SuppressLint("SetTextI18n")
    private fun tickCountDown(countTime: Int) {
        // For example, 60000 shows "60s" and disables the button, 59900 changes nothing, and 59000
        // shows "59s". At 0 the hint text returns and the button is enabled again.
        when {
            countTime <= 0 -> {
                tvSendCode.text = resources.getText(R.string.code_hint)
                tvSendCode.isEnabled = true
            }
            else -> {
                if (countTime % 1000 == 0){
                    tvSendCode.text = "${countTime / 1000}s后重新发送"
                    tvSendCode.isEnabled = false
                }
                // Each tick schedules the next one 100 ms later with 100 subtracted, which makes
                // 600 steps from 60000.
                handler.postDelayed({tickCountDown(countTime - 100)},
                        100L)
            }
        }
    }

    /**
     * 拨打电话
     * @param number String
     */
    @SuppressLint("CheckResult")
    private fun dialPhone(number: String) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending countdown ticks are cleared so that none runs against views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPasswordModified(pwsd: RqModifyPwsd) {
        // The login screen receives the request's phoneNumber and pwd values.
        LoginActivity.start(this,pwsd.phoneNumber,pwsd.pwd)
    }
}
