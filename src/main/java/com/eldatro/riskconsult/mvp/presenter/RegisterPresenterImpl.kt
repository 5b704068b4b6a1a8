/*
 * Runs the account registration screen. It loads the agreement, asks the model to send a
 * verification code to a phone number, and submits registration data. Each request passes a
 * CommonObserver to the model: success goes to a single view callback, and any failure message
 * goes to the view's showError. The model is created lazily on first use.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.LonginBeen
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.entity.request.RqRegister
import com.eldatro.riskconsult.mvp.contract.RegisterContract
import com.eldatro.riskconsult.mvp.model.RegisterModelImpl

class RegisterPresenterImpl(view: RegisterContract.View)
    : BasePresenterImpl<RegisterContract.View, RegisterContract.Model>(view)
    , RegisterContract.Presenter {
    override val model get() = mModel
    private val mModel by lazy { RegisterModelImpl() }   //Model实例(懒加载)

    override  fun loadWebInfo() {
        mModel.loadAgreement( object : CommonObserver<WebBeen>(){
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(been: WebBeen) {
                view.showAgreement(been)
            }
        })
    }
    /**
     * 发送验证码
     * @param cellPhone 手机号码
     */
    override fun sendVerificationCode(cellPhone: String) {
        mModel.sendVerifyCode(object : CommonObserver<String>() {
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(s: String) {
                // The string returned by the model goes to onVerifyCodeSent unchanged.
                view.onVerifyCodeSent(s)
            }
        }, cellPhone)
    }
    /**
     * 账号注册
     * @param register 注册数据
     */
    override fun register(register: RqRegister) {
        mModel.register(object : CommonObserver<LonginBeen>(){
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(been: LonginBeen) {
                // Of the returned login data, only the completed field reaches the view.
                view.onRegistered(been.completed)
            }
        }, register)
    }
}
