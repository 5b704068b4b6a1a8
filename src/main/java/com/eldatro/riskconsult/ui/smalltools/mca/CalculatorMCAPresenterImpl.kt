/*
 * Connects the activity to CalculatorMCAModelImpl. calculate passes the inputs to the model
 * together with an observer, which hands its Disposable to the base presenter's addDisposable and
 * forwards each emitted result to the view's showMcaResult.
 */
package com.eldatro.riskconsult.ui.smalltools.mca

import com.eldatro.riskconsult.entity.commont.MCAResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorMCAPresenterImpl(view : CalculatorMCAContract.View) : CalculatorPresenterImpl<CalculatorMCAContract.View, CalculatorMCAContract.Model>(view), CalculatorMCAContract.Presenter {
    /**
     * 计算大脑中动脉收缩期峰值（MCA）
     */
    fun calculate(week: Int, day: Int, peakVelocity: Float) {
        model.calculateMca(object : Observer<MCAResultBeen> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
            override fun onNext(t: MCAResultBeen) {
                view.showMcaResult(t)
            }
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        },week,day,peakVelocity)
    }

    /**
     * The model is built on first access, and the model getter returns that same instance every
     * time.
     */
    private val mModel by lazy { CalculatorMCAModelImpl() }
    override val model: CalculatorMCAContract.Model get() {
        return mModel
    }
}
