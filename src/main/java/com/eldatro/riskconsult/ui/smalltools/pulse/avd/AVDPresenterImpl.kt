/*
 * Presenter for the calculation screen, which forwards inputs to the model through an anonymous
 * observer. Each emitted result goes to view.showAvdResult, while errors and completion do
 * nothing. SubmitDataObserver passes a Boolean outcome to view.showAvdSaved.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AVDPresenterImpl(view: AVDContract.View) :
    CalculatorPresenterImpl<AVDContract.View, AVDContract.Model>(view),
    AVDContract.Presenter {

    /**
     * The model is created on first access through the model getter.
     */
    private val mModel by lazy { AVDModelImpl() }
    override val model: AVDContract.Model get() = mModel

    override fun calculateAvd(
        addParams: RQPIPointBeen,
        age: Float,
        value: Float
    ) {
        model.calculateAvd(object : Observer<PulseResultBeen> {
            override fun onSubscribe(d: Disposable) {
                // The subscription is handed to the base presenter's addDisposable so its lifetime
                // is tracked there.
                addDisposable(d)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

            override fun onNext(t: PulseResultBeen) {
                view.showAvdResult(t)
            }
        }, addParams, age, value)
    }

    inner class SubmitDataObserver : CommonObserver<Boolean>() {
        override fun onSuccess(data: Boolean) {
            view.showAvdSaved(data)
        }

        override fun onFailure(msg: String?) {
        }
    }
}
