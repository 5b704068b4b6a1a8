/*
 * Presenter for the content fragment that reuses CalculatorPresenterImpl and supplies its own
 * model.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional.content

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class ContentPresenterImpl(view: ContentContract.View) : CalculatorPresenterImpl<ContentContract.View, ContentContract.Model>(view), ContentContract.Presenter{

    /**
     * The model is created on first access.
     */
    private val mModel by lazy { ContentModelImpl() }
    override val model: ContentContract.Model get() = mModel
}
