/*
 * Loads FDA search options from the model and passes them directly to the view. loadDataList is
 * the only method declared here, and the model instance is created lazily on first access and then
 * reused.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.FDASearchOneContract
import com.eldatro.riskconsult.mvp.model.FDASearchOneModelImpl

class FDASearchOnePresenterImpl(view: FDASearchOneContract.View) : BasePresenterImpl<FDASearchOneContract.View, FDASearchOneContract.Model>(view), FDASearchOneContract.Presenter {
    private val mModel by lazy { FDASearchOneModelImpl() }

    override val model: FDASearchOneContract.Model get() = mModel
    /**
     * Takes no arguments; the list from a successful call goes to showFdaSearchOptions unchanged.
     */
    override fun loadDataList() {
        model.loadFdaSearchOptions(object :
            CommonObserver<List<MultipleTypeBeen>>() {
            override fun onSuccess(t: List<MultipleTypeBeen>) {
                view.showFdaSearchOptions(t)
            }
            override fun onFailure(msg:String?) {

            }
        })

    }
}
