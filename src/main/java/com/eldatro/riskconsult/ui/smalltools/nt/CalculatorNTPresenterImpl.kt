/*
 * Drives the NT calculator with two separate model requests: a local lookup of expected NT for a
 * CRL, and a server calculation of the percentile. Each request forwards its result to the view.
 */
package com.eldatro.riskconsult.ui.smalltools.nt

import com.eldatro.riskconsult.entity.commont.NTResultBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CalculatorNTPresenterImpl(
    view: CalculatorNTContract.View
) : CalculatorPresenterImpl<CalculatorNTContract.View, CalculatorNTContract.Model>(view)
    , CalculatorNTContract.Presenter {

    override val model get() = mModel
    private val mModel: CalculatorNTContract.Model by lazy { CalculatorNTModelImpl() }

    fun loadExpectedValue(crl: Float){
        mModel.loadNTResults(object : Observer<List<NTResultBeen>>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: List<NTResultBeen>) {
                view!!.showNTResults(t)
            }

            // Lookup errors are swallowed, so the first result view simply stays as it was.
            override fun onError(e: Throwable) {
            }

        }, crl)
    }


    fun calculate(crl: String, nt: String){
        mModel.calculateNT(object : CommonObserver<String>(){
            override fun onSuccess(t: String) {
                view.showNTPercentile(t)
            }

            // A failed percentile request leaves the second result view unchanged.
            override fun onFailure(message: String?) {
            }
        }, crl, nt)
    }
}
