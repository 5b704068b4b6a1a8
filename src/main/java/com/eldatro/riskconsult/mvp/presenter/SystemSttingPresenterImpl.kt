/*
 * Relays two actions, logout and update check, from the view to a lazily built
 * SystemSttingModelImpl, and reports results back to the view through observer callbacks.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.SystemSttingContract
import com.eldatro.riskconsult.mvp.model.SystemSttingModelImpl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SystemSttingPresenterImpl(
    view: SystemSttingContract.View
) : BasePresenterImpl<SystemSttingContract.View,
        SystemSttingContract.Model>(view),
    SystemSttingContract.Presenter {

    /**
     * The model is created on first access through the model property, not when the presenter is
     * constructed.
     */
    private val mModel by lazy{
        SystemSttingModelImpl()
    }

    override val model: SystemSttingContract.Model
        get() = mModel

    override fun logout() {
        // Only onNext and onError touch the view: both hide loading, and only onNext reports
        // success. onSubscribe keeps no Disposable.
        model.logout(object : Observer<BaseEntity<Any>>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseEntity<Any>) {
                view.hideLoading()
                view.onLogoutSuccess()
            }

            override fun onError(e: Throwable) {
                view.hideLoading()
            }
        })
    }

    override fun checkUpdate() {
        // Only a successful check reaches the view. onFailure is empty, so on failure the view is
        // left unchanged.
        model.checkUpdate(object :CommonObserver<UpdateInfo>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: UpdateInfo) {
                view.showUpdateInfo(t)
            }
        })
    }
}
