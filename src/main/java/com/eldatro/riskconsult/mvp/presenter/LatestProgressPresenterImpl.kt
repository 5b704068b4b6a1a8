/*
 * Loads the type list for a category and passes it straight to the view. The model is created
 * lazily once and shared through model.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.LatestProgressContract
import com.eldatro.riskconsult.mvp.model.LatestProgressModelImpl

class LatestProgressPresenterImpl(view: LatestProgressContract.View) : BasePresenterImpl<LatestProgressContract.View, LatestProgressContract.Model>(view), LatestProgressContract.Presenter {
    override val model get() = mModel
    private val mModel: LatestProgressContract.Model by lazy {
        LatestProgressModelImpl()
    }

    /**
     * No loader is shown before this request. category follows the observer to the model, and the
     * mutable list reaches showTypeList as it was received.
     */
    override fun loadTypes(category: Int) {
        mModel.loadTypeList(object : CommonObserver<MutableList<MultipleTypeBeen>>() {
            override fun onSuccess(t: MutableList<MultipleTypeBeen>) {
                view.showTypeList(t)
            }

            override fun onFailure(message: String?) {
            }
        }, category)
    }
}
