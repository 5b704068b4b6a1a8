/*
 * Presenter for the skeleton content screen, backed by a ContentModelImpl that is created lazily
 * on first access to model.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.content

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class ContentPresenterImpl(
    view: ContentContract.View
) : CalculatorPresenterImpl<ContentContract.View, ContentContract.Model>(view),
    ContentContract.Presenter {
    override val model get() = mModel
    private val mModel: ContentContract.Model by lazy { ContentModelImpl() }
}
