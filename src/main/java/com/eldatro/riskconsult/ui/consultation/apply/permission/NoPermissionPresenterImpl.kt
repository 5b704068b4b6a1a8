/*
 * Binds the given view to a NoPermissionModelImpl, which is built lazily the first time model is
 * read, then reused.
 */
package com.eldatro.riskconsult.ui.consultation.apply.permission

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class NoPermissionPresenterImpl(view: NoPermissionContract.View) :
    BasePresenterImpl<NoPermissionContract.View, NoPermissionContract.Model>(view),
    NoPermissionContract.Presenter{

    override val model get() = mModel
    private val mModel: NoPermissionContract.Model by lazy {
        NoPermissionModelImpl()
    }
}
