/*
 * Presenter for the details screen; its model, a UAPIDetailsModelImpl, is built lazily on first
 * use rather than when the presenter is constructed.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi.details

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class UAPIDetailsPresenterImpl(view: UAPIDetailsContract.View): CalculatorPresenterImpl<UAPIDetailsContract.View, UAPIDetailsContract.Model>(view), UAPIDetailsContract.Presenter{

    override val model: UAPIDetailsContract.Model by lazy { UAPIDetailsModelImpl() }

}
