/*
 * Binds the password-change view to a ModifyPwsdModel created on first access to model; this
 * presenter adds no requests or callbacks of its own.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.ModifyPwsdContract
import com.eldatro.riskconsult.mvp.model.ModifyPwsdModel

class ModifyPwsdPresenterImpl(view : ModifyPwsdContract.View) : BasePresenterImpl<ModifyPwsdContract.View, ModifyPwsdContract.Model>(view), ModifyPwsdContract.Presenter {

    override val model: ModifyPwsdContract.Model get() {
        return mModel;
    }

    private val mModel by lazy { ModifyPwsdModel() }
}
