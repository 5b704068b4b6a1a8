/*
 * Drives the login screen: each method hands the model an RxJava observer, and that observer's
 * callbacks turn the server's reply into calls on the view. Both login paths share the same reply
 * handling, which switches on the string resCode of a BaseEntity. The agreement and SMS-code
 * requests instead use CommonObserver's split into onSuccess and onFailure. The model is a single
 * LoginModelImpl, built lazily and reused by every request.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.LonginBeen
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.mvp.contract.LoginContract
import com.eldatro.riskconsult.mvp.model.LoginModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LoginPresenterImpl(view:LoginContract.View)
    : BasePresenterImpl<LoginContract.View, LoginContract.Model>(view), LoginContract.Presenter{

    /**
     * Kotlin's lazy builds the LoginModelImpl on the first access through model and returns that
     * same instance afterwards, so all four requests share one model.
     */
    private val mModel: LoginContract.Model by lazy {
        LoginModelImpl()
    }
    override val model: LoginContract.Model get() = mModel

    /**
     * Does not call showLoading itself. The loading indicator is hidden by onComplete, by onError
     * or by individual resCode branches.
     */
    override fun loginByPhoneCode(code: String, phoneNumber: String) {
        model.loginWithPhone(object : Observer<BaseEntity<LonginBeen>> {
            override fun onComplete() {
                view.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
                // Hands the subscription to addDisposable from the base class rather than keeping
                // it here.
                addDisposable(d)
            }

            override fun onNext(baseResultBeen: BaseEntity<LonginBeen>) {

                // resCode is matched as an exact string, and any code outside the six listed falls
                // to else, which shows errMsg. A "0x200" reply with a null result sends nothing to
                // the view. The "0x200" and "0x002" branches do not hide the loader; they leave
                // that to onComplete.
                when(baseResultBeen.resCode){
                    "0x200" ->{ if (baseResultBeen.result != null)view.showLoginSuccess(baseResultBeen.result ?: throw Exception("接口异常")) }
                    "0x002" ->{ view.showNoAuthDialog(baseResultBeen.errMsg) }
                    "0x003" ->{
                        // Codes "0x003", "0x110" and "0x120" are handled the same way: the view
                        // returns to login and the loader is hidden.
                        view.toLogin()
                        view.hideLoading()
                    }
                    "0x110" ->{
                        view.toLogin()
                        view.hideLoading()
                    }
                    "0x120" ->{
                        view.toLogin()
                        view.hideLoading()
                    }
                    "0x121" ->{
                        // Only "0x121" reports through onSignFailed, passing the server's errMsg.
                        view.onSignFailed(baseResultBeen.errMsg)
                        view.hideLoading()
                    }
                    else -> {
                        LogUtils.e("","BasePresenterImpl")
                        view.hideLoading()
                        view.dismissLoading()
                        view.showError(baseResultBeen.errMsg)
                    }
                }
            }

            // Network or parse errors only hide loading; no message is shown and onSignFailed is
            // not called.
            override fun onError(e: Throwable) {
                view.hideLoading()
            }
        }, code,phoneNumber)
    }

    /**
     * Uses the same reply handling as loginByPhoneCode, but goes through model.login with
     * loginName and pwd and logs resCode first.
     */
    override fun loginByPassword(loginName: String, pwd: String) {
        model.login(object : Observer<BaseEntity<LonginBeen>> {
            override fun onComplete() {
                view.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(baseResultBeen: BaseEntity<LonginBeen>) {
                LogUtils.e("resCode->${baseResultBeen.resCode}","LoginPresenterImpl")

                when(baseResultBeen.resCode){
                    "0x200" ->{ if (baseResultBeen.result != null)view.showLoginSuccess(baseResultBeen.result ?: throw Exception("接口异常")) }
                    "0x002" ->{ view.showNoAuthDialog(baseResultBeen.errMsg) }
                    "0x003" ->{
                        view.toLogin()
                        view.hideLoading()
                    }
                    "0x110" ->{
                        view.toLogin()
                        view.hideLoading()
                    }
                    "0x120" ->{
                        view.toLogin()
                        view.hideLoading()
                    }
                    "0x121" ->{
                        view.onSignFailed(baseResultBeen.errMsg)
                        view.hideLoading()
                    }
                    else -> {
                        LogUtils.e("","BasePresenterImpl")
                        view.hideLoading()
                        view.dismissLoading()
                        view.showError(baseResultBeen.errMsg)
                    }
                }
            }

            override fun onError(e: Throwable) {
                view.hideLoading()
            }
        }, loginName, pwd)
    }

    override fun loadWebInfo() {
        // On failure, CommonObserver's nullable message is passed to showError unchanged.
        model.loadAgreement(object : CommonObserver<WebBeen>(){
            override fun onSuccess(been: WebBeen) {
                view.showAgreement(been)
            }

            override fun onFailure(s: String?) {
                view.showError(s)
            }
        })
    }

    /**
     * The string from onSuccess is handed straight to onVerifyCodeSent, and neither path touches
     * the loading state.
     */
    override fun requestCodeByPhone(phone: String) {
        model.sendSmsCode(object : CommonObserver<String>(){
            override fun onSuccess(s: String) {
                view.onVerifyCodeSent(s)
            }

            override fun onFailure(s: String?) {
                view.showError(s)
            }
        },phone)
    }
}
