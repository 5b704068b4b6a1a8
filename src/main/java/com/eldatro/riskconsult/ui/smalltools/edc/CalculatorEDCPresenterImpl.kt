/*
 * Connects the due-date screen to its model. requestDueDate passes the view's inputs to the
 * model's edc and forwards the emitted result to showResult.
 */
package com.eldatro.riskconsult.ui.smalltools.edc

import com.eldatro.riskconsult.entity.commont.EDCCalculatorBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorEDCPresenterImpl(view:CalculatorEDCContract.View):
        CalculatorPresenterImpl<CalculatorEDCContract.View, CalculatorEDCContract.Model>(view),
        CalculatorEDCContract.Presenter{

    /**
     * The model is created on first use.
     */
    override val model: CalculatorEDCContract.Model by lazy { CalculatorEDCModelImpl() }

    override fun requestDueDate(date: String, cycleLength: Int) {
        model.edc(object :Observer<EDCCalculatorBeen>{
            override fun onNext(t: EDCCalculatorBeen) {
                view.showResult(t)
            }

            override fun onError(e: Throwable) {

            }

            // The subscription is handed to addDisposable from the base presenter.
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onComplete() {

            }
        },date,cycleLength)
    }

}
