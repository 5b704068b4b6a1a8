/*
 * Binds an FDASearchThreeContract view to a lazily created FDASearchThreeModelImpl and declares
 * nothing beyond the model accessor.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.FDASearchThreeContract
import com.eldatro.riskconsult.mvp.model.FDASearchThreeModelImpl

class FDASearchThreePresenterImpl(view: FDASearchThreeContract.View) : BasePresenterImpl<FDASearchThreeContract.View, FDASearchThreeContract.Model>(view), FDASearchThreeContract.Presenter {
    private val mModel by lazy { FDASearchThreeModelImpl() }

    override val model: FDASearchThreeContract.Model get() = mModel
}
