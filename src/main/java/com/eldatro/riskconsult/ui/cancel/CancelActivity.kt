/*
 * Hosts the account-cancellation screen: it shows the stored account name, checks the phone number
 * and asks the presenter for a verification code, then, once a code is typed and the confirm
 * dialog is accepted, sends a CancellationReq through the presenter. The presenter calls back
 * onCodeSent, which starts a countdown on the send button, and onCancelResult, which opens the
 * login screen and closes this one on success. The cancel request carries the phone number kept
 * from the last send-code tap, not the number currently in the field.
 */
package com.eldatro.riskconsult.ui.cancel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.CancellationReq
import com.eldatro.riskconsult.ui.activity.loginandregister.LoginOrRegisterActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_cancel.*
import java.util.concurrent.TimeUnit

class CancelActivity : BaseMVPActivity<CancelPresenterImpl>(),
    CancelContract.View {

    companion object {
        /**
         * 进入注销页面
         */
        fun start(context: Context) {
            context.startActivity(Intent(context.applicationContext, CancelActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_cancel

    override fun onRetry() {

    }

    override fun getTitleText(): CharSequence = "注 销"

    private val mPresenter by lazy { CancelPresenterImpl(this) }

    override fun getPresenter(): CancelPresenterImpl = mPresenter

    /**
     * Read from preferences on first use, with null turned into an empty string; the same value is
     * shown in tvAccount and sent as loginName.
     */
    private val accountLazy = lazy { SharedPreferencesHelper.getAccount() ?: "" }
    /**
     * Set on every send-code tap, even one that fails the check below, and later copied into the
     * cancellation request as telNum.
     */
    private var phoneNum = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tvAccount.text = accountLazy.value
        tvSendCode.setOnClickListener {
            phoneNum = edtPhone.text.toString()
            // Accepts only 11-character input that starts with 1; anything else shows a toast and
            // requests no code.
            if (!phoneNum.startsWith("1") || phoneNum.length != 11) {
                ToastUtils.getInstance().show("请输入正确的电话号码！")
                return@setOnClickListener
            }
            closeKeyBord(edtPhone)
            getPresenter().sendVerifyCode(phoneNum)
        }
        btCancel.setOnClickListener {
            val code = edtCode.text.toString()
            if (TextUtils.isEmpty(code)) {
                ToastUtils.getInstance().show("请输入正确的验证码！")
                return@setOnClickListener
            }
            // The request is built only when the dialog's confirm button runs this lambda; closing
            // the dialog the other way sends nothing.
            CancellationDialog { //确认
                val req = CancellationReq().apply {
                    this.code = code
                    loginName = accountLazy.value
                    telNum = phoneNum
                }
                getPresenter().cancelAccount(req)
            }.showDialog(supportFragmentManager,CancellationDialog::class.java.simpleName)
        }
    }

    override fun onCancelResult(result: Boolean) {
        // A false result leaves the screen as it is.
        if (result){
            ToastUtils.getInstance().show("账号已注销！")
            //跳转登录页面
            LoginOrRegisterActivity.start(this)
            finish()
        }
    }

    @SuppressLint("CheckResult")
    override fun onCodeSent(result: String) {
        tvSendCode.isEnabled = false
        var takeTime = 60L
        // Emits ticks 0 to 59, one per second, starting at once; left is 60 minus the tick, so the
        // button shows 60s down to 2s, and the last tick (left 1) re-enables it about 59 seconds
        // after the code was sent. The subscription is handed to the presenter through
        // addDisposable.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(takeTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tick ->
                val left = (takeTime - tick).toInt()
                if (left == 1) {
                    tvSendCode.isEnabled = true
                    tvSendCode.text = "发送验证码"
                } else {
                    tvSendCode.isEnabled = false
                    tvSendCode.text = "${left}s"
                }
            }.also { getPresenter().addDisposable(it) }
    }
}
