/*
 * Connects the reply screen's view to its model: each method passes the model an anonymous
 * observer plus the request arguments, and the observer's callbacks send the outcome back to the
 * view. Skipping a question is the only flow here that shows a loading state. It dismisses that
 * state after showError or onQuestionSkipped, whichever outcome arrives. Voice-time submission
 * sends params and returns nothing to the view. Reply-page loading passes typeCode and page and
 * shows the records of the returned page.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeHeadPageBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.mvp.contract.MeetProfessorHomeReplyContract
import com.eldatro.riskconsult.mvp.model.MeetProfessorHomeReplyModelImpl

class MeetProfessorHomeReplyPresenterImpl(view : MeetProfessorHomeReplyContract.View) : BasePresenterImpl<MeetProfessorHomeReplyContract.View, MeetProfessorHomeReplyContract.Model>(view), MeetProfessorHomeReplyContract.Presenter {

    override val model: MeetProfessorHomeReplyContract.Model get() {
        return mModel;
    }

    /**
     * Built on first access to model and then reused, so every request from this presenter goes
     * through one model instance.
     */
    private val mModel by lazy { MeetProfessorHomeReplyModelImpl() }

    /**
     * The position is not sent to the model; it is only handed back to the view so it can drop
     * that row after a successful skip.
     */
    override fun skipQuestion(id: String, position: Int) {
        view.showLoading();
        model.skipQuestion(object : CommonObserver<Any>(){
            override fun onFailure(errorMsg: String?) {
                view.showError(errorMsg);
                // Dismissed only after the error is handed over, so the loading state lasts until
                // the view has the message.
                view.dismissLoading();
            }

            override fun onSuccess(t: Any) {
                view.onQuestionSkipped(position);
                view.dismissLoading();
            }

        },id)
    }

    override fun submitVoiceTimes(params: VoiceTimesBeen) {
        model.saveVoiceTimes(object : CommonObserver<Boolean>(){
            override fun onSuccess(data: Boolean) {

            }

            override fun onFailure(errorMsg: String?) {
            }
        },params)
    }

    override fun loadReplyPages(typeCode: Int, page: Int) {
        model.loadReplyPages(object : CommonObserver<BaseListBeen<MeetProfessorHomeHeadPageBeen>>(){
            override fun onSuccess(t: BaseListBeen<MeetProfessorHomeHeadPageBeen>) {
                // Only the records list is taken from the page wrapper; no other BaseListBeen
                // field reaches the view here.
                view.showReplyPages(t.records);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },typeCode,page);
    }
}
