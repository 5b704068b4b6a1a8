/*
 * Presenter for the vomit calculator. It builds its model lazily and exposes it as the model
 * property. loadHint requests the pregnancy hint and passes a successful result to the view.
 */
package com.eldatro.riskconsult.ui.smalltools.vomit

import com.eldatro.riskconsult.entity.commont.PregnancyHintBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class CalculatorVomitPresenterImpl(
        view: CalculatorVomitContract.View
) : CalculatorPresenterImpl<CalculatorVomitContract.View, CalculatorVomitContract.Model>(view),
        CalculatorVomitContract.Presenter {
    override val model get() = mModel
    private val mModel by lazy { CalculatorVomitmodelImpl() }

    fun loadHint() {
        mModel.loadPregnancyHint(object : CommonObserver<PregnancyHintBeen>() {
            override fun onSuccess(been: PregnancyHintBeen) {
                view.showPregnancyHint(been)
            }
            // Failures are dropped, so the screen shows no message.
            override fun onFailure(s: String?) {}
        })
    }
}
