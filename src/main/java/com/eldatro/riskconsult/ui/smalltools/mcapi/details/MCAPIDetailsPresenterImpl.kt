/*
 * Presenter for the details screen that adds only a lazily created MCAPIDetailsModelImpl, exposed
 * through model; loadArticles is not defined here.
 */
package com.eldatro.riskconsult.ui.smalltools.mcapi.details

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class MCAPIDetailsPresenterImpl (
    view: MCAPIDetailsContract.View
) : CalculatorPresenterImpl<MCAPIDetailsContract.View, MCAPIDetailsContract.Model>(view),
    MCAPIDetailsContract.Presenter {
    override val model get() = mModel
    private val mModel: MCAPIDetailsContract.Model by lazy { MCAPIDetailsModelImpl() }
}
