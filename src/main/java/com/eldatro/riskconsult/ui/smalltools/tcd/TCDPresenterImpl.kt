/*
 * Presenter for the TCD screen that only supplies a lazily created TCDModelImpl to its base class.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class TCDPresenterImpl(view: TCDContract.View) : CalculatorPresenterImpl<TCDContract.View,TCDContract.Model>(view),TCDContract.Presenter{
    override val model by lazy { TCDModelImpl() }
}
