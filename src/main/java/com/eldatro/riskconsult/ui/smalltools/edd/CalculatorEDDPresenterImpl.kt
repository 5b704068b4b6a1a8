package com.eldatro.riskconsult.ui.smalltools.edd

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Date

class CalculatorEDDPresenterImpl(view: CalculatorEDDContract.View)
    : CalculatorPresenterImpl<CalculatorEDDContract.View, CalculatorEDDContract.Model>(view),
    CalculatorEDDContract.Presenter {

    private val mModel: CalculatorEDDContract.Model by lazy { CalculatorEDDModelImpl() }

    /**
     * Uses the model's overload that also takes the embryo days. Each emitted string goes to the
     * view as it arrives.
     */
    fun calculateEddFromTransplant(date: Date, transplantDays: Int) {
        model.loadDueDate(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                // Registering the subscription lets the base presenter dispose it together with
                // its others.
                addDisposable(d)
            }

            override fun onComplete() {}

            override fun onNext(t: String) {
                view.showResult(t)
            }

            override fun onError(e: Throwable) {}

        }, date, transplantDays)
    }

    /**
     * Uses the overload without embryo days, so the model's own default applies.
     */
    fun calculateEdd(date: Date) {
        model.loadDueDate(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onComplete() {}

            override fun onNext(t: String) {
                view.showResult(t)
            }

            override fun onError(e: Throwable) {}

        }, date)
    }


    /**
     * Backed by a lazy instance, so every call returns the same model.
     */
    override val model: CalculatorEDDContract.Model get() = mModel
}
