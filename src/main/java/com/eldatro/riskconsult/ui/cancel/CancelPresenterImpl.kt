/*
 * Connects the cancellation view to CancelModelImpl, which is created lazily on the first access
 * to model. Each method hands the model an anonymous CommonObserver whose onSuccess forwards the
 * unwrapped value to the view: the cancel flag goes to onCancelResult and the code response string
 * goes to onCodeSent.
 */
package com.eldatro.riskconsult.ui.cancel

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.CancellationReq

class CancelPresenterImpl(view: CancelContract.View) :
    BasePresenterImpl<CancelContract.View, CancelContract.Model>(view),
    CancelContract.Presenter {
    private val modelLazy = lazy { CancelModelImpl() }
    override val model by modelLazy

    /**
     * 注销
     */
    override fun cancelAccount(params: CancellationReq) {
        model.cancelAccount(object :CommonObserver<Boolean>(){
            override fun onSuccess(entity: Boolean) {
                view.onCancelResult(entity)
            }

            override fun onFailure(msg: String?) {
            }
        },params)
    }

    /**
     * 发送验证码
     */
    override fun sendVerifyCode(phoneNum: String) {
        model.sendCancellationCode(object : CommonObserver<String>() {
            override fun onSuccess(t: String) {
                view.onCodeSent(t)
            }

            override fun onFailure(msg: String?) {
            }
        }, phoneNum)
    }
}
