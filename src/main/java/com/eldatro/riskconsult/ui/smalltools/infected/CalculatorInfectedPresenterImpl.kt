/*
 * Runs the infection calculation through a lazily built model and passes its single result to the
 * view.
 */
package com.eldatro.riskconsult.ui.smalltools.infected

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.entity.commont.InfectedAllResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorInfectedPresenterImpl(view:CalculatorInfectedContract.View) : CalculatorPresenterImpl<CalculatorInfectedContract.View,CalculatorInfectedContract.Model>(view),CalculatorInfectedContract.Presenter {
    override val model get() = mModel
    private val mModel: CalculatorInfectedContract.Model by lazy { CalculatorInfectedModelImpl() }

    /**
     * The inputs are forwarded unchanged, and the subscription is handed to addDisposable. onNext
     * passes the result to showResult, but onError only logs, so an input code that the model
     * rejects leaves the view unchanged.
     */
    override fun calculate(dcs: Int, tcs: Int, h: Float, hn: Float, tl: Int, bf: Int, cs: Int) {
        mModel.infected(object :Observer<InfectedAllResultBeen>{
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: InfectedAllResultBeen) {
                view.showResult(t)
            }

            override fun onError(e: Throwable) {
                LogUtils.e("onError->${e.message}", "CalculatorInfectedPresenterImpl")
            }

            override fun onComplete() {
            }

        },dcs,tcs,h,hn,tl,bf,cs)
    }
}
