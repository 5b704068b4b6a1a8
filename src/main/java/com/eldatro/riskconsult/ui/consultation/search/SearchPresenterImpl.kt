/*
 * Presenter for the search screen: it passes the selected material to a SearchModelImpl and hands
 * the model's Boolean result back to the view.
 */
package com.eldatro.riskconsult.ui.consultation.search

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.RQDiagBeen

class SearchPresenterImpl(view: SearchContract.View) :
    BasePresenterImpl<SearchContract.View, SearchContract.Model>(view), SearchContract.Presenter {

    /**
     * The model is built on first access, so it is not created until a submission needs it.
     */
    override val model: SearchContract.Model by lazy {
        SearchModelImpl()
    }

    /**
     * 提交所选资料
     */
    fun submitDiag(dataParams: RQDiagBeen) {
        model.submitDiag(object : CommonObserver<Boolean>() {
            override fun onFailure(s: String?) {
            }

            override fun onSuccess(t: Boolean) {
                view.onSubmitResult(t)
            }
        }, dataParams)
    }

}
