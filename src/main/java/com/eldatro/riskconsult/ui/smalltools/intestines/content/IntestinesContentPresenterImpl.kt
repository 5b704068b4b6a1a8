/*
 * Binds the intestine content view to a lazily created IntestinesContentModelImpl; all other
 * presenter behaviour comes from CalculatorPresenterImpl and the contract.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.content

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class IntestinesContentPresenterImpl(view:IntestinesContentContract.View):
    CalculatorPresenterImpl<IntestinesContentContract.View,
            IntestinesContentContract.Model>(view),
    IntestinesContentContract.Presenter {
    override val model get() = mModel
    private val mModel: IntestinesContentContract.Model by lazy { IntestinesContentModelImpl() }
}
