/*
 * Runs a PI calculation for the calculator screen. submitParams passes the inputs to PIModelImpl's
 * calculatePi with an observer whose callbacks drive the view, and each subscription goes to the
 * base presenter through addDisposable.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PIPresenterImpl(view: PIContract.View) :
    CalculatorPresenterImpl<PIContract.View, PIContract.Model>(view),
    PIContract.Presenter {
    /**
     * Created on first access, so the model exists only once a calculation is submitted or the
     * model property is read.
     */
    private val mModel by lazy { PIModelImpl() }

    override val model: PIContract.Model get() = mModel

    /**
     * Sends the inputs to the model; a result goes to the view, and an error takes the loading
     * down and shows its message.
     */
    override fun submitParams(addParams: RQPIPointBeen, age: Float, value: Float, piType: Int) {
        model.calculatePi(object : Observer<PulseResultBeen> {
            override fun onNext(t: PulseResultBeen) {
                view.showResult(t)
            }

            override fun onError(e: Throwable) {
                view.hideLoading()
                view.showError(e.message)
            }

            override fun onSubscribe(d: Disposable) {
                // The subscription goes to the base presenter's addDisposable before any result
                // arrives.
                addDisposable(d)
            }

            override fun onComplete() {}
        },addParams,age,value,piType)
    }


}
