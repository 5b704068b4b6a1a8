/*
 * Ties the CVR view to the shared calculator presenter base and supplies a CalculatorCVRModelImpl,
 * created on first access, as its model.
 */
package com.eldatro.riskconsult.ui.smalltools.cvr

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class CalculatorCVRPresenterImpl(view:CalculatorCVRContract.View):
    CalculatorPresenterImpl<CalculatorCVRContract.View,CalculatorCVRContract.Model>(view),CalculatorCVRContract.Presenter{
    override val model: CalculatorCVRContract.Model by lazy {
        CalculatorCVRModelImpl()
    }
}
