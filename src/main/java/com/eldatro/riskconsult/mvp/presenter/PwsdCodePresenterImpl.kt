/*
 * The password-change flow runs through this presenter: sendVerifyCode asks the model for a code
 * for a phone number and passes the returned text to the view. modifyPwsd submits the change
 * request. Both report failures through showError.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.request.RqModifyPwsd
import com.eldatro.riskconsult.mvp.contract.PwsdCodeContract
import com.eldatro.riskconsult.mvp.model.PwsdCodeModelImpl

class PwsdCodePresenterImpl(
    view: PwsdCodeContract.View
): BasePresenterImpl<PwsdCodeContract.View, PwsdCodeContract.Model>(view), PwsdCodeContract.Presenter {

    val modelLazy: Lazy<PwsdCodeModelImpl> = lazy { PwsdCodeModelImpl() }

    /**
     * The observer captures request, so on success the view receives the same object that was
     * submitted rather than anything from the response.
     */
    override fun modifyPwsd(request: RqModifyPwsd) {
        model.modifyPassword(object : CommonObserver<Any>(){
            override fun onSuccess(o: Any) {
                view.onPasswordModified(request)
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        }, request)
    }

    override fun sendVerifyCode(phoneNumber: String) = model.requestVerifyCode(object : CommonObserver<String>(){
        override fun onSuccess(text: String) {
            view.onVerifyCodeSent(text)
        }

        override fun onFailure(msg: String?) {
            view.showError(msg)
        }
    }, phoneNumber)

    override val model: PwsdCodeContract.Model get() = modelLazy.value

}
