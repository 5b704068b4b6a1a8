/*
 * Sends the details screen's three requests (application info, article list, suggestion submit) to
 * a lazily created DetailsModelImpl. Each request passes a CommonObserver whose onSuccess hands
 * the result straight to the matching view method. The onFailure bodies are empty, so on error no
 * view method is called.
 */
package com.eldatro.riskconsult.ui.consultation.details

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen

/**
 * 申请详情
 */
class DetailsPresenterImpl(view: DetailsContract.View)
    : BasePresenterImpl<DetailsContract.View,DetailsContract.Model>(view)
    , DetailsContract.Presenter {

    /**
     * Returns the same lazily built instance as mModel, so the base class and this presenter share
     * one model.
     */
    override val model get() = mModel
    /**
     * Built on first access by any of the load or submit methods, then reused for later calls.
     */
    private val mModel: DetailsContract.Model by lazy { DetailsModelImpl() }

    override fun loadConsultationInfo(id: String) {
        mModel.loadApplyInfo(object :CommonObserver<ConsultationApplyInfoBeen>() {
            override fun onSuccess(t: ConsultationApplyInfoBeen) {
                view.showApplyInfo(t)
            }

            override fun onFailure(msg: String?) {
            }

        },id)
    }

    override fun loadArticles(id: String) {
        mModel.loadArticleList(object :CommonObserver<BaseListBeen<TCArticleBeen>>() {
            override fun onSuccess(t: BaseListBeen<TCArticleBeen>) {
                // Only the records of the list wrapper reach the view; the rest of BaseListBeen is
                // dropped here.
                view.showArticleList(t.records)
            }

            override fun onFailure(msg: String?) {
            }

        }, id)
    }

    override fun submitSuggest(params: RQSuggestBeen) {
        mModel.submitSuggest(object :CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                // The Boolean from the model is forwarded unchanged, true and false alike.
                view.onSuggestResult(t)
            }

            override fun onFailure(msg: String?) {
            }

        }, params)
    }
}
