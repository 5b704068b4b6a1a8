/*
 * Connects the details view to a UTAPIDetailsModelImpl, which is created lazily and exposed as the
 * model property for the base calculator presenter.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.details

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class UTAPIDetailsPresenterImpl(view: UTAPIDetailsContract.View)
    : CalculatorPresenterImpl<UTAPIDetailsContract.View, UTAPIDetailsContract.Model>(view),
    UTAPIDetailsContract.Presenter {
    override val model get() = mModel
    private val mModel: UTAPIDetailsContract.Model by lazy {
        UTAPIDetailsModelImpl()
    }
}
