/*
 * Runs the HCG calculation through the model and forwards the single result to the view's
 * showResult. The model is created lazily on first access of model, and each subscription's
 * Disposable is handed to addDisposable.
 */
package com.eldatro.riskconsult.ui.smalltools.hcg

import com.eldatro.riskconsult.entity.commont.HCGResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Date

/**
 * 操作：
 *      1.实现接口
 *      2.实现父类方法getModel
 *      3.实现方法 calculate：[CalculatorHCGModelImpl.calculate]
 */
class CalculatorHCGPresenterImpl(view: CalculatorHCGContract.View)
    : CalculatorPresenterImpl<CalculatorHCGContract.View,
        CalculatorHCGContract.Model>(view),
        CalculatorHCGContract.Presenter {

    /**
     * Built once on first use via lazy, so model returns this same instance on every call.
     */
    private val mModel by lazy { CalculatorHCGModelImpl() }

    fun calculate(time1: Date, value1: Double, time2: Date, value2: Double) {
        model.hcg(object : Observer<HCGResultBeen> {
            override fun onSubscribe(d: Disposable) {
                // RxJava calls onSubscribe before onNext, so the subscription is registered before
                // any result reaches the view.
                addDisposable(d)
            }

            override fun onNext(t: HCGResultBeen) {
                this@CalculatorHCGPresenterImpl.view.showResult(t)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }, time1, value1, time2, value2)
    }

    override val model: CalculatorHCGContract.Model get() = mModel
}
