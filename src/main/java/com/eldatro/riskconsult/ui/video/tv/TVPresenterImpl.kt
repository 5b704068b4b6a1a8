/*
 * Links TVFragment and TVModelImpl: loadTypes asks the model for the type list and passes a
 * successful result to showTvList.
 */
package com.eldatro.riskconsult.ui.video.tv

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

class TVPresenterImpl(view: TVContract.View) : BasePresenterImpl<TVContract.View, TVContract.Model>
    (view), TVContract.Presenter {

    override val model get() = mModel
    private val mModel: TVContract.Model by lazy { TVModelImpl() }

    fun loadTypes(){
        mModel.loadTvList(object :CommonObserver<MutableList<MultipleTypeBeen>>(){
            override fun onSuccess(result: MutableList<MultipleTypeBeen>) {
                view.showTvList(result)
            }

            // The view is not updated here, so the labels and pager stay empty.
            override fun onFailure(msg: String?) {

            }
        })
    }
}
