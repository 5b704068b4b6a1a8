/*
 * Loads paged head-page items for the view and sends two actions: skipping a question and saving
 * voice times. Each call hands the model a CommonObserver. Only skipQuestion drives the loading
 * indicator, showing it before the request and hiding it on both outcomes. The model is a
 * MeetProfessorHomeHeadPageModelImpl, built lazily on first access.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeHeadPageBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.mvp.contract.MeetProfessorHomeHeadPageContract
import com.eldatro.riskconsult.mvp.model.MeetProfessorHomeHeadPageModelImpl

class MeetProfessorHomeHeadPagePresenterImpl(view: MeetProfessorHomeHeadPageContract.View)
    : BasePresenterImpl<MeetProfessorHomeHeadPageContract.View, MeetProfessorHomeHeadPageContract.Model>(view), MeetProfessorHomeHeadPageContract.Presenter{

    private val mModel: MeetProfessorHomeHeadPageContract.Model by lazy {
        MeetProfessorHomeHeadPageModelImpl()
    }
    override val model: MeetProfessorHomeHeadPageContract.Model get() = mModel

    /**
     * Passes typeCode and page through unchanged; only records reach the view, and a failure
     * leaves the list as it was.
     */
    override fun loadHeadPages(userId: String, typeCode: Int, page: Int) {
        model.loadHeadPages(object : CommonObserver<BaseListBeen<MeetProfessorHomeHeadPageBeen>>(){
            override fun onSuccess(been: BaseListBeen<MeetProfessorHomeHeadPageBeen>) {
                view.showHeadPages(been.records)
            }

            override fun onFailure(s: String?) {

            }
        },userId, typeCode,page)
    }

    override fun skipQuestion(id: String, index: Int) {
        view.showLoading()
        model.skipQuestion(object : CommonObserver<Any>(){
            override fun onSuccess(o: Any) {
                // The index passed in by the caller is echoed back to the view, not read from the
                // reply. The returned value o is ignored.
                view.onQuestionSkipped(index)
                view.hideLoading()
            }

            override fun onFailure(s: String?) {
                // On failure the error is shown before the loader is hidden, matching the order
                // used on success.
                view.showError(s)
                view.hideLoading()
            }
        },id)
    }

    /**
     * Both the Boolean result and any failure are ignored, so the view gets no signal either way.
     */
    override fun submitVoiceTimes(params: VoiceTimesBeen) {
        model.saveVoiceTimes(object : CommonObserver<Boolean>(){
            override fun onSuccess(o: Boolean) {
            }

            override fun onFailure(s: String?) {

            }
        },params)
    }
}
