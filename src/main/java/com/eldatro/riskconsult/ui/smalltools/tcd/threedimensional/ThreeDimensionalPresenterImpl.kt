/*
 * Presenter for the TCD screen. It lazily creates a ThreeDimensionalModelImpl, exposes it as
 * model, forwards submitted parameters to it and passes the Boolean result of a successful save on
 * to the view's showSaved.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.threedimensional

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams

class ThreeDimensionalPresenterImpl(view: ThreeDimensionalContract.View) :
    CalculatorPresenterImpl<ThreeDimensionalContract.View, ThreeDimensionalContract.Model>(view),
    ThreeDimensionalContract.Presenter {

    override val model get() = mModel
    private val mModel: ThreeDimensionalContract.Model by lazy {
        ThreeDimensionalModelImpl()
    }

    override fun submitParams(params: TCDParams){
        mModel.saveParams(object :CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean){
                view.showSaved(result)
            }
            // On failure the error is dropped, so the view gets no callback.
            override fun onFailure(error: String?) {}
        },params)
    }
}
