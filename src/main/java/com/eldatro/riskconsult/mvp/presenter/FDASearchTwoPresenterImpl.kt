/*
 * Pairs an FDASearchTwoContract view with a lazily created FDASearchTwoModelImpl and declares
 * nothing beyond the model accessor.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.FDASearchTwoContract
import com.eldatro.riskconsult.mvp.model.FDASearchTwoModelImpl

class FDASearchTwoPresenterImpl(view: FDASearchTwoContract.View) : BasePresenterImpl<FDASearchTwoContract.View, FDASearchTwoContract.Model>(view), FDASearchTwoContract.Presenter {
    private val mModel by lazy { FDASearchTwoModelImpl() }

    override val model: FDASearchTwoContract.Model get() = mModel
}
