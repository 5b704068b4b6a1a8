/*
 * Joins the view to the model. Each presenter method passes an anonymous CommonObserver to the
 * matching model call and forwards the success payload to one view method. The view starts every
 * request, and the answers come back through these observers.
 */
package com.eldatro.riskconsult.ui.consultation.suggest

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen

class ConsultationSuggestPresenterImpl(view: ConsultationSuggestContract.View) :
    BasePresenterImpl<ConsultationSuggestContract.View, ConsultationSuggestContract.Model>(view),
    ConsultationSuggestContract.Presenter {

    /**
     * Built on first use and shared by all three requests.
     */
    private val mModel by lazy { ConsultationSuggestModelImpl() }

    override val model get() = mModel

    override fun loadArticles(id: String, current: Int) {
        model.loadArticleList(object :
            CommonObserver<BaseListBeen<TCArticleBeen>>() {
            override fun onSuccess(t: BaseListBeen<TCArticleBeen>) {
                // The whole page object goes to the view, which reads its page number, records and
                // hasMore.
                view.showArticleList(t)
            }

            // failures are ignored
            override fun onFailure(message: String?) {}
        }, id, current)
    }

    override fun deleteArticle(id: String) {
        model.deleteArticle(object :
            CommonObserver<Boolean>() {
            override fun onSuccess(been: Boolean) {
                // The Boolean tells the view whether the delete worked, and the view removes the
                // row only when it is true.
                view.onDeleteResult(been)
            }

            override fun onFailure(message: String?) {}
        }, id)
    }

    override fun submitSuggest(params: RQSuggestBeen) {
        model.submitSuggest(object :
            CommonObserver<Boolean>() {
            override fun onSuccess(been: Boolean) {
                // The view closes the screen on this callback.
                view.showSubmitResult(been)
            }

            override fun onFailure(message: String?) {}
        }, params)
    }
}
