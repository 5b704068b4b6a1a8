/*
 * Connects the expert review list view to its model. A load request goes to the model with a
 * CommonObserver, and a successful page reaches the view as a plain list of records.
 */
package com.eldatro.riskconsult.ui.consultation.review.expert

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen

class ExpertReviewListPresenterImpl(view: ExpertReviewListContract.View) :
    BasePresenterImpl<ExpertReviewListContract.View, ExpertReviewListContract.Model>(view),
    ExpertReviewListContract.Presenter {

    override val model get() = mModel
    /**
     * Created on first use; model exposes this same instance to the base class.
     */
    private val mModel: ExpertReviewListContract.Model by lazy { ExpertReviewListModelImpl() }

    /**
     * status, time and current pass through unchanged. In the model, a null or 0 time means no
     * month filter.
     */
    override fun loadReviewList(status: Int, time: Long?, current: Int) {
        mModel.loadExpertReviews(object : CommonObserver<BaseListBeen<ConsultationReviewBeen>>() {
            override fun onSuccess(data: BaseListBeen<ConsultationReviewBeen>) {
                // The fragment keeps its own page counter, so only the records are passed on.
                view.showExpertReviews(data.records)
            }

            // A failed load leaves the list and the page counter as they were.
            override fun onFailure(msg: String?) {}
        }, status, time, current)
    }
}
