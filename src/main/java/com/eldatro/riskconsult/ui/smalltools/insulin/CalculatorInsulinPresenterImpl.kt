package com.eldatro.riskconsult.ui.smalltools.insulin

import com.eldatro.riskconsult.entity.commont.InsulinResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorInsulinPresenterImpl(view: CalculatorInsulinContract.View) : CalculatorPresenterImpl<CalculatorInsulinContract.View, CalculatorInsulinContract.Model>(view), CalculatorInsulinContract.Presenter {

    override val model get() = mModel
    private val mModel: CalculatorInsulinContract.Model by lazy { CalculatorInsulinModelImpl() }

    /**
     * Sends weight and insulin to the model; results arrive through the observer, and the subscription
     * is registered via addDisposable so the presenter can dispose it.
     */
    override fun calculate(weight: Float, insulin: Float) {
        mModel.calculateInsulin(object : Observer<InsulinResultBeen> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            // Each emitted result is forwarded to the view as is; errors and completion produce no
            // view update.
            override fun onNext(result: InsulinResultBeen) {
                view.showInsulinResult(result)
            }

            override fun onError(e: Throwable) {

            }
        }, weight, insulin)
    }
}
