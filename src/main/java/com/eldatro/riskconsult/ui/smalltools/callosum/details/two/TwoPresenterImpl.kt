/*
 * Presenter for this screen. It relies on CalculatorPresenterImpl and supplies only a lazily
 * created TwoModelImpl as its model.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.details.two

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class TwoPresenterImpl(view: TwoContract.View) :
    CalculatorPresenterImpl<TwoContract.View, TwoContract.Model>(view), TwoContract.Presenter {
    override val model get() = mModel
    private val mModel: TwoContract.Model by lazy { TwoModelImpl() }
}
