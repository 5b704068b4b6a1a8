/*
 * Presenter for the details screen: it takes the view, lazily creates an ARPRDDetailsModelImpl,
 * and exposes it through the model property of the CalculatorPresenterImpl base.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd.details

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class ARPRDDetailsPresenterImpl(view: ARPRDDetailsContract.View):
    CalculatorPresenterImpl<ARPRDDetailsContract.View, ARPRDDetailsContract.Model>(view),
    ARPRDDetailsContract.Presenter {

    private val mModel by lazy { ARPRDDetailsModelImpl() }
    override val model: ARPRDDetailsContract.Model get() = mModel
}
