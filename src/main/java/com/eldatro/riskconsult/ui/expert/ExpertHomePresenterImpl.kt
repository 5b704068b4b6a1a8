/*
 * Connects the expert home view to its model; the view goes to the base presenter and the model is
 * supplied on demand.
 */
package com.eldatro.riskconsult.ui.expert

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

/**
 * @packageName com.eldatro.riskconsult.ui.expert
 */
class ExpertHomePresenterImpl(view: ExpertHomeContract.View):BasePresenterImpl<ExpertHomeContract.View,ExpertHomeContract.Model>(view),ExpertHomeContract.Presenter
{
    override val model get() = mModel
    // Created once, on the first read of model.
    private val mModel : ExpertHomeContract.Model by lazy { ExpertHomeModelImpl() }

}
