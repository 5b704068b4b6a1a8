package com.eldatro.riskconsult.ui.consultation.suggest

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen

class ConsultationSuggestPresenterImpl(view: ConsultationSuggestContract.View) :
    BasePresenterImpl<ConsultationSuggestContract.View, ConsultationSuggestContract.Model>(view),
    ConsultationSuggestContract.Presenter {

    private val mModel by lazy { ConsultationSuggestModelImpl() }

    override fun getModel() = mModel

    /**
     * Only a successful load changes the view; a failed load leaves the list and the page counter
     * as they were.
     */
    override fun loadArticles(id: String, current: Int) {
        getModel().loadArticles(object :
            CommonObserver<BaseListBeen<TCArticleBeen>>() {
            override fun handleResult(t: BaseListBeen<TCArticleBeen>) {
                view.onArticlesLoaded(t)
            }

            // failures are ignored
            override fun onFailure(message: String?) {}
        }, id, current)
    }

    /**
     * On failure the view gets no callback, so the row stays and nothing is shown to the user.
     */
    override fun deleteSuggest(id: String) {
        getModel().deleteSuggest(object :
            CommonObserver<Boolean>() {
            override fun handleResult(been: Boolean) {
                view.onDeleteResult(been)
            }

            override fun onFailure(message: String?) {}
        }, id)
    }

    /**
     * On failure the screen stays open and the text remains, so the user can submit again.
     */
    override fun submitSuggest(params: RQSuggestBeen) {
        getModel().submitSuggest(object :
            CommonObserver<Boolean>() {
            override fun handleResult(been: Boolean) {
                view.onSubmitResult(been)
            }

            override fun onFailure(message: String?) {}
        }, params)
    }
}
