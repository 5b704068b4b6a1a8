/*
 * Connects NormalUserContract.View to a lazily created NormalUserModelImpl. Each call gives the
 * model a CommonObserver whose onSuccess forwards the result to the view. Both onFailure bodies
 * are empty, so on failure the view gets no callback and keeps its earlier list and state.
 */
package com.eldatro.riskconsult.ui.consultation.home.normal

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen

class NormalUserPresenterImpl(view: NormalUserContract.View) :
    BasePresenterImpl<NormalUserContract.View, NormalUserContract.Model>(view),
    NormalUserContract.Presenter{

    override val model get() = mModel
    private val mModel: NormalUserContract.Model by lazy { NormalUserModelImpl() }

    override fun loadDataList() {
        mModel.loadHomeList(object : CommonObserver<List<Any>>(){
            override fun onSuccess(t: List<Any>) {
                view.showHomeList(t)
            }

            override fun onFailure(msg: String?) {}
        })
    }

    override fun submitSuggest(params: RQSuggestBeen) {
        mModel.submitSuggest(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onSuggestResult(t)
            }

            override fun onFailure(msg: String?) {}
        },params)
    }

}
