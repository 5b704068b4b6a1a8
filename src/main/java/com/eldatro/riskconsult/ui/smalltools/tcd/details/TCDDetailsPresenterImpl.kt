/*
 * Presenter for the detail screen: it passes its view to CalculatorPresenterImpl and supplies a
 * TCDDetailsModelImpl as the model.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.details

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class TCDDetailsPresenterImpl(
    view: TCDDetailsContract.View
) : CalculatorPresenterImpl<TCDDetailsContract.View, TCDDetailsContract.Model>(view),
    TCDDetailsContract.Presenter {
    /**
     * The model is created lazily, on first read.
     */
    override val model get() = mModel
    private val mModel: TCDDetailsContract.Model by lazy {
        TCDDetailsModelImpl()
    }
}
