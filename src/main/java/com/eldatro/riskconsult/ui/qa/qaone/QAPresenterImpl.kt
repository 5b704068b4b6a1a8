/*
 * Connects QAFragment to QAModelImpl: each fetch method asks the model for data and forwards a
 * successful result to the matching view method. Failures are ignored, so the view only changes on
 * success.
 */
package com.eldatro.riskconsult.ui.qa.qaone

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

class QAPresenterImpl(view: QAContract.View) : BasePresenterImpl<QAContract.View, QAContract.Model>(view), QAContract.Presenter {

    override val model get() = mModel
    /**
     * The model is built lazily on first use.
     */
    private val mModel: QAContract.Model by lazy { QAModelImpl() }

    override fun fetchFireState() {
        mModel.checkQAState(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.showFireState(result)
            }

            // On failure the fire icon keeps whatever visibility the layout gives it.
            override fun onFailure(message: String?) { }
        })
    }

    override fun fetchLableList() {
        mModel.getMultipleTypeList(object : CommonObserver<List<MultipleTypeBeen>>(){
            override fun onSuccess(t: List<MultipleTypeBeen>) {
                view.showMultipleList(t)
            }

            // On failure showMultipleList never runs, so the labels stay empty and no adapter is
            // set on the pager.
            override fun onFailure(message: String?) {}

        })
    }

}
