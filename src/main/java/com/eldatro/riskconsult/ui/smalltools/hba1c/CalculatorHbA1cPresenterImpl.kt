/*
 * Passes an entered HbA1c value to the model's hba1c call and shows each result the model emits
 * through the view's showResult.
 */
package com.eldatro.riskconsult.ui.smalltools.hba1c

import com.eldatro.riskconsult.entity.commont.HbA1cResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorHbA1cPresenterImpl(view: CalculatorHbA1cContract.View) :
    CalculatorPresenterImpl<CalculatorHbA1cContract.View, CalculatorHbA1cContract.Model>(view),
    CalculatorHbA1cContract.Presenter {
    /**
     * Built the first time model is read, not when the presenter is constructed.
     */
    override val model: CalculatorHbA1cContract.Model by lazy { CalculatorHbA1cModelImpl() }

    override fun calculate(hba1c: Float) {
        model.hba1c(object : Observer<HbA1cResultBeen> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                // Handed to the base presenter's addDisposable so that it holds this subscription.
                addDisposable(d)
            }

            override fun onNext(t: HbA1cResultBeen) {
                // Runs once for each emitted result.
                view.showResult(t)
            }

            override fun onError(e: Throwable) {}
        }, hba1c)
    }
}
