/*
 * Connects the preterm-risk screen to its model. The calculate method passes both keys on with an
 * observer that shows the result or the error message on the view. Each subscription is handed to
 * addDisposable when it starts.
 */
package com.eldatro.riskconsult.ui.smalltools.pretermrisk

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.entity.commont.PretermRiskResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorPretermRiskPresenterImpl(
    view: CalculatorPretermRiskContract.View
) : CalculatorPresenterImpl<
        CalculatorPretermRiskContract.View,
        CalculatorPretermRiskContract.Model
        >(view),
    CalculatorPretermRiskContract.Presenter
{
    // The model is built on first access, and that one instance is reused for every later
    // calculate call.
    private val modelLazy = lazy { CalculatorPretermRiskModelImpl() }
    override val model: CalculatorPretermRiskContract.Model get() {
        return modelLazy.value
    }

    override fun calculate(gestationParams: String, cervicalLengthParams: String) {
        model.calculatePretermRisk(object : Observer<PretermRiskResultBeen> {
            override fun onComplete() {

            }

            override fun onNext(t: PretermRiskResultBeen) {
                view.showPretermResult(t)
            }

            override fun onError(e: Throwable) {
                // The message can be null. An asset key that is not found gives the exception text
                // thrown in the model.
                view.showError(e.message)

                LogUtils.e("onError->${e.message}", "CalculatorPretermRiskPresenterImpl")
            }

            override fun onSubscribe(d: Disposable) {
                // onSubscribe runs before any result or error, so the disposable is registered
                // first.
                addDisposable(d)
            }
        }, gestationParams, cervicalLengthParams)
    }
}
