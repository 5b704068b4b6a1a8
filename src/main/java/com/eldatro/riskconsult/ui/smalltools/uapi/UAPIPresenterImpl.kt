package com.eldatro.riskconsult.ui.smalltools.uapi

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIParamsBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UAPIPresenterImpl(view: UAPIContract.View):
    CalculatorPresenterImpl<UAPIContract.View, UAPIContract.Model>(view), UAPIContract.Presenter{

    override val model: UAPIContract.Model by lazy { UAPIModelImpl() }

    fun calculate(params: UAPIParamsBeen){
        // Each result is sent to the view as it arrives, and the subscription is added so the base
        // presenter can dispose of it. An error takes the loading down and shows its message.
        model.calculate(object : Observer<PulseResultBeen> {

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: PulseResultBeen) {
                view.showResult(t)
            }

            override fun onError(e: Throwable) {
                view.hideLoading()
                view.showError(e.message)
            }

        }, params)
    }

}
