/*
 * Runs the login screen, where the user signs in either with an account and password or with a
 * phone number and a four-digit SMS code; tvSwitch's selected state picks the mode. Requests go
 * through LoginPresenterImpl, and the presenter answers through the LoginContract.View overrides
 * here. Pressing login checks the fields for the active mode, sends the request and then shows
 * LoginLoadingDialog, which showLoginSuccess or dismissLoading closes. While that dialog is up,
 * LOGINR_STATUS events write their hint into a TextView the dialog hands back through its
 * callback. The send-code button runs a countdown on the activity's handler, and onDestroy clears
 * that handler's queue.
 */
package com.eldatro.riskconsult.ui.activity.loginandregister

import android.annotation.SuppressLint
import com.dratetix.lib_common.extends_.setMaxLength
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.RxBus
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.ToastUtils
import com.obrivex.lib_im.IMManager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.LonginBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.mvp.contract.LoginContract
import com.eldatro.riskconsult.mvp.presenter.LoginPresenterImpl
import com.eldatro.riskconsult.ui.activity.MultipleWebActivity
import com.eldatro.riskconsult.ui.activity.PwsdCodeActivity
import com.eldatro.riskconsult.ui.dialog.LoginLoadingDialog
import com.eldatro.riskconsult.ui.dialog.NoAuthDialog
import com.eldatro.riskconsult.ui.dialog.PhoneDialog
import com.eldatro.riskconsult.ui.main.MainActivity

import kotlinx.android.synthetic.main.activity_login.*

import java.util.Calendar

/**
 * 登录界面
 */
class LoginActivity : BaseMVPActivity<LoginPresenterImpl>(),LoginContract.View{
    /**
     * Only LOGINR_STATUS events are handled. A null or non-String "hintStr" entry makes the cast
     * throw. hintView stays null until the loading dialog supplies it, and the safe call skips the
     * update until then.
     */
    override fun onMsgEvent(msgEvent: MsgEvent) {
        if(msgEvent.event == MsgEvent.LOGINR_STATUS) {
            val hintStr = msgEvent["hintStr"] as String
            hintView?.text = hintStr
        }
    }

    companion object {
        /**
         * Both extras are written even when null. initView treats a null extra as a signal to fall
         * back to stored credentials.
         */
        fun start(mContext:Context, account:String? = null, pwsd:String? = null) {
            val intent = Intent(mContext.applicationContext, LoginActivity::class.java)
            intent.putExtra("account",account)
            intent.putExtra("pwsd",pwsd)
            mContext.startActivity(intent)
        }
    }

    /**
     * Lazily built once and also returned by getPresenter, so the base class and this class share
     * one presenter.
     */
    private val mPresenter: LoginPresenterImpl by lazy { LoginPresenterImpl(this) }
    private val loadingDialog: LoginLoadingDialog by lazy {
        // The dialog passes its hint TextView to this callback, and it is kept in hintView for
        // onMsgEvent.
        LoginLoadingDialog { hintView = it }
    }
    private var hintView:TextView? = null

    private val noAuthDialog : NoAuthDialog by lazy {
        // The callback receives a number and opens the dialer with it prefilled; ACTION_DIAL only
        // shows the number and does not place the call.
        NoAuthDialog {
            val intent = Intent(Intent.ACTION_DIAL,Uri.parse("tel:${it}"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }
    /**
     * The weekday is read once, when the dialog is first used, so later shows reuse that number
     * even if the day changes.
     */
    private val phoneDialog : PhoneDialog by lazy {
        // 周末使用另一个客服号码
        val week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        PhoneDialog(if(week != Calendar.SATURDAY && week != Calendar.SUNDAY) "02800000000" else "130-0000-0000") {
            dialPhone(it)
        }
    }
    private fun showLoadingDialog() {
        loadingDialog.show(supportFragmentManager,LoginLoadingDialog::class.java.simpleName)
    }
    /**
     * The presenter confirms the code was sent. The countdown restarts at 60000 ms, which displays
     * "60s".
     */
    override fun onVerifyCodeSent(msg: String) {
        ToastUtils.getInstance().show(msg)
        startCountdownFrom(60000)
    }
    /**
     * Returns true only in code mode for an 11-character input that starts with "1". A
     * 10-character input, or any input in password mode, returns false.
     */
    private fun isPhoneNumberValid(): Boolean {
        if(tvSwitch.isSelected)
            if(edtAccount.text.toString().startsWith("1"))
                if(edtAccount.text.toString().length==11) return true
        return false
    }
    override fun showNoAuthDialog(msg: String?) {
        noAuthDialog.showDialog(supportFragmentManager,NoAuthDialog::class.java.simpleName,msg)
    }
    /**
     * With a null intent or missing extras the fields are cleared. The cursor is placed after any
     * text.
     */
    private fun fillAccountFromIntent(intent: Intent?){
        edtAccount.setText(intent?.getStringExtra("account"))
        edtAccount.setSelection(edtAccount.text.length)
        edtPwsd.setText(intent?.getStringExtra("pwsd"))
        edtPwsd.setSelection(edtPwsd.text.length)
    }
    // 每100毫秒刷新一次倒计时
    @SuppressLint("SetTextI18n")
    private fun startCountdownFrom(second:Int) {
        // The argument is in milliseconds, and each call reposts itself 100 less. The label
        // changes only on whole seconds: for example 60000 shows "60s", 59900 through 59100 leave
        // it alone, and 59000 shows "59s". At 0 the hint text returns and the button is enabled
        // again.
        if(second<=0){
            tvSendCode.text = resources.getText(R.string.code_hint)
            tvSendCode.isEnabled = true
        }else{
            if(second%1000==0){
                tvSendCode.text = "${second / 1000}s后重新发送"
                tvSendCode.isEnabled = false
            }
            // Posted on the activity's handler, which onDestroy clears so no tick runs after
            // destruction.
            handler.postDelayed({ startCountdownFrom(second-100) }, 100)
        }
    }
    override fun getTitleText(): CharSequence? = resources.getString(R.string.login_login)

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        beforeInitView()
        super.initView(savedInstanceState)
        fillAccountFromIntent(intent)
        // The phoneDialog initializer repeats this weekday choice on its own, so the label and the
        // dialog each read the day separately.
        val week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        tvCoustomerPhone.text = "客服热线：${if(week != Calendar.SATURDAY && week != Calendar.SUNDAY) "02800000000" else "130-0000-0000"}"
        val s = "同意《出生缺陷咨询工作站》用户协议"
        val span = SpannableString(s)
        // The clickable range runs from index 2 to length minus 4. It skips the two leading
        // characters and the four trailing ones, covering the bracketed title.
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Asks the presenter for the agreement page, and the result comes back in
                // showAgreement.
                mPresenter.loadWebInfo()
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        },
            2, s.length - 4,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Span clicks need LinkMovementMethod, and the transparent highlight hides the pressed
        // background.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.highlightColor = Color.TRANSPARENT
        tvAgreement.text = span
        // Tapping outside the link toggles the selected state, like a checkbox.
        tvAgreement.setOnClickListener { it.isSelected = !it.isSelected }

        // Stored credentials are written after fillAccountFromIntent, but only into fields the
        // start intent left empty, so a passed account or password is kept.
        val account = SharedPrefUtil.open("SharedPreferences_yszk").getString("account")
        if (intent.getStringExtra("account") == null) edtAccount.setText(account)  // only where start() passed none
        val pwsd = SharedPrefUtil.open("SharedPreferences_yszk").getString("pwsd")
        if (intent.getStringExtra("pwsd") == null) edtPwsd.setText(pwsd)
        // Switching modes keeps the typed text. Code mode limits the account to 11 phone digits,
        // and password mode allows 26 characters.
        tvSwitch.setOnClickListener {
            tvSwitch.isSelected = !tvSwitch.isSelected
            if(tvSwitch.isSelected) {
                llPwd.visibility = View.GONE
                llCode.visibility = View.VISIBLE
                edtAccount.inputType = InputType.TYPE_CLASS_PHONE
                edtAccount.setMaxLength(11)
                edtAccount.hint = "手机号"
                tvSwitch.text = "密码登录"
            } else {
                llPwd.visibility = View.VISIBLE
                llCode.visibility = View.GONE
                edtAccount.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                edtAccount.hint = "手机号 | 用户名"
                edtAccount.setMaxLength(26)
                tvSwitch.text = "验证码登录"
            }
        }
        // The button is disabled and the countdown starts before the request goes out, so further
        // taps are ignored until the countdown reaches 0.
        tvSendCode.setOnClickListener {
            if (isPhoneNumberValid()){
                tvSendCode.isEnabled = false
                startCountdownFrom(60000)
                mPresenter.requestCodeByPhone(edtAccount.text.toString())
            } else {
                ToastUtils.getInstance().show("请输入正确的电话号码！")
            }
        }
        // Toggles the password between shown and masked, then moves the cursor back to the end of
        // the text.
        ivSwitch.setOnClickListener {
            it.isSelected = !it.isSelected
            if(it.isSelected) {
                edtPwsd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                edtPwsd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            edtPwsd.setSelection(edtPwsd.text.length)
        }
        tvForgetPwsd.setOnClickListener { PwsdCodeActivity.start(this) }
        // Only the active mode's field is checked here; the account is not. A 5-character password
        // such as "12345" gives the length message and sends no request.
        btLogin.setOnClickListener {
            val account = edtAccount.text.toString()
            val pwsd = edtPwsd.text.toString()
            val code = edtCode.text.toString()
            var msg: String? = null
            if (tvSwitch.isSelected) {//验证码登录
                if (code == null || code.length != 4) msg = "请输入正确验证码!"
            } else {//密码登录
                if(pwsd.length<6||pwsd.length>32) msg = "密码长度不能短于6位且不能长于32位!"
            }
            if (msg == null) {
                if (tvSwitch.isSelected) {
                    // This call takes the code first and then the account, while loginByPassword
                    // takes the account first.
                    mPresenter.loginByPhoneCode(code,account)
                } else {
                    mPresenter.loginByPassword(account, pwsd)
                }
                // The loading dialog is shown after the request is issued; showLoginSuccess and
                // dismissLoading close it.
                showLoadingDialog()
            } else {
                ToastUtils.getInstance().show(msg)
            }
        }
        tvCoustomerPhone.setOnClickListener { phoneDialog.show(supportFragmentManager,PhoneDialog::class.java.simpleName) }
    }
    /**
     * A new random query value each time gives the agreement URL a different address on every
     * open.
     */
    override fun showAgreement(data: WebBeen) {
        MultipleWebActivity.start(this,"用户协议",data.content+"?v=${Math.random()}")
    }
    /**
     * When the profile is complete, this registers with IMManager, posts LOGIN_SUC on RxBus and
     * opens MainActivity; otherwise it sends the user to RegisterNextActivity to finish
     * registration.
     */
    override fun showLoginSuccess(result: LonginBeen) {
        loadingDialog.dismissThis(loadingDialog.isResumed)
        LogUtils.e("vLoginSuc:$result", "LoginActivity")
        if(!TextUtils.isEmpty(result.msg)) ToastUtils.getInstance().show(result.msg)
        // 是否需要补齐注册信息
        if(result.completed){
            IMManager.getInstance().registerGlobal()
            RxBus.getInstance().post(MsgEvent(MsgEvent.LOGIN_SUC))
            MainActivity.start(this@LoginActivity)
        }else{
            RegisterNextActivity.start(this)
        }
        // Also clears the base class's dialog, and only dismisses loadingDialog again if it is
        // still resumed.
        dismissLoading()
    }

    /**
     * Removing every pending callback stops the countdown from touching views after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
    override fun getLayoutId(): Int = R.layout.activity_login

    override fun getPresenter(): LoginPresenterImpl = mPresenter

    override fun initData() {}
    /**
     * Reloads the fields from the new intent's extras. Unlike initView, it has no fallback to
     * stored credentials.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        fillAccountFromIntent(intent)
    }
    /**
     * Exceptions from the base class's dialog are printed and do not stop the rest. loadingDialog
     * is closed only while it is resumed.
     */
    override fun dismissLoading(){
        try {
            if(dialog!=null && dialog!!.isShowing) dialog!!.dismiss()
            dialog = null
        }catch (e:Exception){
            e.printStackTrace()
        }
        if(loadingDialog.isResumed){
            loadingDialog.dismissThis(loadingDialog.isResumed)
        }
    }
    /**
     * Opens the dialer with the number prefilled, the same way noAuthDialog's callback does.
     */
    private fun dialPhone(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL,Uri.parse("tel:${phone}"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
}
