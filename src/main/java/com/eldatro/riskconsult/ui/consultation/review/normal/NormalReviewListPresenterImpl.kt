/*
 * Connects the review-list view to its model. Each call passes an observer whose onSuccess hands
 * the unwrapped result to the view. onFailure is empty, so a failed load or submit causes no view
 * call at all. The model is created lazily on first use.
 */
package com.eldatro.riskconsult.ui.consultation.review.normal

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen

class NormalReviewListPresenterImpl(view: NormalReviewListContract.View) :
    BasePresenterImpl<NormalReviewListContract.View, NormalReviewListContract.Model>(view),
    NormalReviewListContract.Presenter {

    override val model get() = mModel
    private val mModel: NormalReviewListContract.Model by lazy { NormalReviewListModelImpl() }

    override fun loadReviewList(status: Int, time: Long?, current: Int) {
        mModel.loadNormalReviews(
            object : CommonObserver<BaseListBeen<ConsultationReviewBeen>>() {
                override fun onSuccess(been: BaseListBeen<ConsultationReviewBeen>) {
                    // Only the records list of the page result is passed on; the fragment pages by
                    // its own counter.
                    view.showNormalReviews(been.records)
                }
                override fun onFailure(errorMsg: String?) {
                }
            },
            status,
            time,
            current
        )
    }

    override fun submitSuggestion(been: RQSuggestBeen) {
        mModel.submitSuggest(
            object : CommonObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    // The server's boolean is forwarded as it is; the fragment changes the list
                    // only when it is true.
                    view.onSuggestResult(t)
                }
                override fun onFailure(errorMsg: String?) {
                }
            },
            been
        )
    }

}
