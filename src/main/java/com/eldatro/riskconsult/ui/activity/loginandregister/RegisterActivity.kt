/*
 * Runs phone-number registration: the view collects the account, code, passwords and invitation
 * code, and hands code sending, agreement loading and registration to RegisterPresenterImpl, which
 * answers through onVerifyCodeSent, showAgreement and onRegistered. initView wires every listener,
 * so each presenter call here follows a user tap. The agreement text doubles as a consent toggle
 * through its selected state, and btNext checks it before any validation. After a code is sent,
 * startCountdown reschedules itself on handler every 100 ms, and onDestroy clears that queue so no
 * step runs after destruction.
 */
package com.eldatro.riskconsult.ui.activity.loginandregister

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.entity.request.RqRegister
import com.eldatro.riskconsult.mvp.contract.RegisterContract
import com.eldatro.riskconsult.mvp.presenter.RegisterPresenterImpl
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.dialog.InviteCodeExplainDialog
import com.eldatro.riskconsult.ui.dialog.PhoneDialog
import com.eldatro.riskconsult.ui.main.MainActivity
import com.eldatro.riskconsult.utils.AppHelper

import kotlinx.android.synthetic.main.activity_register.*

import java.util.Calendar

class RegisterActivity : BaseMVPActivity<RegisterPresenterImpl>(), RegisterContract.View {

    companion object {
        fun start(mContext: Context){
            mContext.startActivity(Intent(mContext.applicationContext,RegisterActivity::class.java))
        }
    }

    override fun getPresenter() = mPresenter
    /**
     * Created lazily, so the presenter receives this view on its first access by getPresenter or a
     * listener.
     */
    private val mPresenter by lazy { RegisterPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun getTitleText(): CharSequence? = "手机号注册"

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Chooses the hotline by weekday: Saturday or Sunday shows the first number and any other
        // day the second. phoneDialog repeats the same check when it is first built, so the two
        // agree only if the day has not changed in between.
        tvCoustomerPhone.text = "客服热线：${if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) in listOf(Calendar.SATURDAY,Calendar.SUNDAY)) "138-0000-0000" else "02812345678"}"
        val userAgreement = SpannableString("同意《出生缺陷咨询工作站》用户协议")
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                mPresenter.loadWebInfo()
            }

            override fun updateDrawState(ds: TextPaint) {
                //设置颜色
                ds.color = ds.linkColor
                //去掉下划线
                ds.isUnderlineText = false
            }
        }
        // Offsets 2 to length-4 (2 to 13 for this 17-character string) make only the bracketed
        // title clickable, skipping the two leading and four trailing characters.
        userAgreement.setSpan(clickableSpan, 2, userAgreement.length - 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the press background.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.highlightColor = Color.TRANSPARENT
        tvAgreement.text = userAgreement
        // The selected state serves as the agreement checkbox: it starts agreed, and each tap on
        // the text flips it.
        tvAgreement.isSelected = true
        tvAgreement.setOnClickListener {
            it.isSelected = !it.isSelected
        }

        ivExplain.setOnClickListener {
            inviteCodeExplainDialog.show(supportFragmentManager, InviteCodeExplainDialog::class.java.simpleName)
        }

        val agaginSendCode = SpannableString("收不到验证码？重新发送")
        val sendCodeClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ToastUtils.getInstance().show("已发送！")
            }

            override fun updateDrawState(ds: TextPaint) {
                //设置颜色
                ds.color = ds.linkColor
                //去掉下划线
                ds.isUnderlineText = false
            }
        }
        // The span starts right after the question prompt, so only the trailing resend words are
        // clickable.
        agaginSendCode.setSpan(sendCodeClick, "收不到验证码？".length, agaginSendCode.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvAginCode.movementMethod = LinkMovementMethod.getInstance()
        tvAginCode.highlightColor = Color.TRANSPARENT
        tvAginCode.text = agaginSendCode

        tvSendCode.setOnClickListener {
            if (!isPhoneValid()) {
                ToastUtils.getInstance().show("请输入正确的电话号码！")
                return@setOnClickListener
            }
            // This point is reached only for a number that passes isPhoneValid, and the keyboard
            // is hidden before the request.
            closeKeyBord(edtAccount)
            mPresenter.sendVerificationCode(edtAccount.text.toString())
        }

        btNext.setOnClickListener {
            // Consent is checked first. Only then is rqData filled and validated, and a non-empty
            // message from AppHelper blocks the request, so showLoading runs only on the path that
            // calls register.
            if (tvAgreement.isSelected){
                fillRegisterData()
                val errorMsg = AppHelper.validateRegister(rqData)
                if (TextUtils.isEmpty(errorMsg)) {
                    showLoading()
                    mPresenter.register(rqData)
                }else{
                    ToastUtils.getInstance().show(errorMsg)
                }
            }else{
                ToastUtils.getInstance().show("未同意用户协议")
            }
        }
        tvCoustomerPhone.setOnClickListener {
            phoneDialog.show(supportFragmentManager, PhoneDialog::class.java.simpleName)
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
    }

    override fun initData() {
    }

    /**
     * A single request object is reused across attempts, and fillRegisterData overwrites all six
     * fields on every btNext tap.
     */
    val rqData by lazy { RqRegister() }

    private fun fillRegisterData() {
        rqData.loginName = edtAccount.text.toString()
        // The account field supplies both loginName and telNum.
        rqData.telNum = edtAccount.text.toString()
        rqData.code = edtCode.text.toString()
        rqData.password = edtPwsd1.text.toString()
        rqData.password2 = edtPwsd2.text.toString()
        rqData.invitationUseCode = edtInvitationCode.text.toString()
    }

    // 判断手机号是否有效
    private fun isPhoneValid(): Boolean {
        val phoneNumber = edtAccount.text.toString()
        // Only the first character and the length are checked, so 13800000000 passes while
        // 2380000000 and 1380000000 fail.
        return (phoneNumber.startsWith("1") &&
                phoneNumber.length == 11)
    }

    private val inviteCodeExplainDialog by lazy { InviteCodeExplainDialog("邀请码使用说明",
        "邀请码被使用后，双方将各获得10学分") }
    /**
     * Built on the first tap, so the weekday choice uses that day and stays fixed for the
     * activity's lifetime. Picking a number in the dialog dials it.
     */
    private val phoneDialog by lazy {
        PhoneDialog(
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) in listOf(Calendar.SATURDAY,Calendar.SUNDAY)) "138-0000-0000" else "02812345678"
        ){
            dialPhone(it)
        }
    }

    @SuppressLint("CheckResult")
    private fun dialPhone(number: String) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        this@RegisterActivity.startActivity(intent)
    }

    override fun onVerifyCodeSent(code: String) {
        // The argument is in milliseconds, so this is a 60-second countdown.
        startCountdown(60 * 1000)
    }


    @SuppressLint("SetTextI18n")
    private fun startCountdown(millisInFuture: Int) {
        // Each post steps down by 100 ms, but the label changes only on whole seconds. For
        // example, 60000 shows 60s, 59900 to 59100 leave it unchanged, and 59000 shows 59s.
        // Reaching 0 restores the hint and re-enables the button, so the send listener cannot fire
        // while the countdown runs.
        if (millisInFuture <= 0) {
            tvSendCode.text = resources.getText(R.string.code_hint)
            tvSendCode.isEnabled = true
        } else {
            if (millisInFuture % 1000 == 0) {
                tvSendCode.text = "${millisInFuture / 1000}s"
                tvSendCode.isEnabled = false
            }
            handler.postDelayed({
                startCountdown(millisInFuture - 100)
            }, 100)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending countdown steps, which would otherwise update tvSendCode after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun showAgreement(data: WebBeen) {
        // The random query value gives each opening a different URL.
        MultipleWebActivity.start(this,"用户协议",data.content+"?v="+Math.random())
    }

    /**
     * When the account's data is not complete, this activity finishes and RegisterNextActivity
     * starts; when it is complete, MainActivity starts and this activity is not finished.
     */
    override fun onRegistered(completed: Boolean) {
        // Loading is dismissed before either navigation branch runs.
        dismissLoading()
        if (completed){
            MainActivity.start(this)
        }else{
            RegisterNextActivity.start(this)
            finish()
        }
    }
}
