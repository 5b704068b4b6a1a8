/*
 * This presenter only supplies the contract's model. It is a PerfectDataModelImpl, created the
 * first time model is read and reused after that.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.PerfectDataContract
import com.eldatro.riskconsult.mvp.model.PerfectDataModelImpl

class PerfectDataPresenterImpl(
    view: PerfectDataContract.View
): BasePresenterImpl<PerfectDataContract.View, PerfectDataContract.Model>(view), PerfectDataContract.Presenter {

    val modelLazy: Lazy<PerfectDataModelImpl> = lazy { PerfectDataModelImpl() }

    override val model: PerfectDataContract.Model get() = modelLazy.value

}
