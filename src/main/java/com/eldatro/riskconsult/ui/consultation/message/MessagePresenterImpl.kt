/*
 * Connects MessageActivity to MessageModelImpl by wrapping each view request in a CommonObserver.
 * The observer unwraps the response and forwards the result back to the view.
 */
package com.eldatro.riskconsult.ui.consultation.message

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen

class MessagePresenterImpl(view: MessageContract.View) :
    BasePresenterImpl<MessageContract.View, MessageContract.Model>(view), MessageContract.Presenter {

    /**
     * Created lazily on first use.
     */
    override val model: MessageContract.Model by lazy {
        MessageModelImpl()
    }

    /**
     * On success the server's boolean is forwarded. Failure is silent, so the row keeps its button
     * and nothing is shown.
     */
    fun submitSuggest(params:RQSuggestBeen){
        model.submitSuggest(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onSuggestResult(t)
            }

            override fun onFailure(msg: String?) { }

        },params)
    }

    /**
     * current is the page number; on failure the base observer ends the refresh or load-more and
     * the view shows the server's message.
     */
    fun loadList(current:Int) {
        model.loadReviewList(object : CommonObserver<BaseListBeen<ConsultationReviewBeen>>() {
            override fun onSuccess(t: BaseListBeen<ConsultationReviewBeen>) {
                // Only the records are forwarded. The paging fields are dropped, and the view
                // judges whether more pages exist from the record count alone.
                view.showReviewList(t.records)
            }

            override fun onFailure(msg: String?) = view.showError(msg)

        }, current)
    }
}
