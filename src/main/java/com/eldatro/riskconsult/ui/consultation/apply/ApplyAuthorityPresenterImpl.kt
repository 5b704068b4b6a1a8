/*
 * Presenter for the apply-authority screen that adds no behaviour of its own; it lazily creates
 * one ApplyAuthorityModelImpl and returns that same instance every time model is read.
 */
package com.eldatro.riskconsult.ui.consultation.apply

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class ApplyAuthorityPresenterImpl constructor(
        view: ApplyAuthorityContract.View
) : BasePresenterImpl<ApplyAuthorityContract.View, ApplyAuthorityContract.Model>(view), ApplyAuthorityContract.Presenter {

    private val mModel by lazy { ApplyAuthorityModelImpl() }

    override val model: ApplyAuthorityContract.Model get() = mModel
}
