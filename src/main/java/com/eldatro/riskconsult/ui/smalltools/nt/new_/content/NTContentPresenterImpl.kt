/*
 * Presenter for the NT content view, built on CalculatorPresenterImpl, whose model is a lazily
 * created NTContentModelImpl instance.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.content

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class NTContentPresenterImpl(view: NTContentContract.View) :
        CalculatorPresenterImpl<NTContentContract.View, NTContentContract.Model>(view),
        NTContentContract.Presenter {
    private val mModel: NTContentContract.Model by lazy { NTContentModelImpl() }
    override val model get() = mModel

}
