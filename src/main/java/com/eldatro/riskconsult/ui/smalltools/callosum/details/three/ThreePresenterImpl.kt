/*
 * Presenter for the callosum detail screen that adds only a lazily built ThreeModelImpl, created
 * on first read and then reused.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.details.three

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class ThreePresenterImpl(
    view: ThreeContract.View
) : CalculatorPresenterImpl<ThreeContract.View, ThreeContract.Model>(view), ThreeContract.Presenter {
    private val modelLazy = lazy { ThreeModelImpl() }
    override val model: ThreeContract.Model get() = modelLazy.value
}
