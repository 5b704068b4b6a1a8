/*
 * Presenter for the CVPS details screen. It only supplies a lazily created CVPSDetailsModelImpl as
 * its model and adds no actions.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps.details

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class CVPSDetailsPresenterImpl(view: CVPSDetailsContract.View) :
    CalculatorPresenterImpl<CVPSDetailsContract.View, CVPSDetailsContract.Mode>(view),
    CVPSDetailsContract.Presenter{

    override val model: CVPSDetailsContract.Mode by lazy { CVPSDetailsModelImpl() }
}
