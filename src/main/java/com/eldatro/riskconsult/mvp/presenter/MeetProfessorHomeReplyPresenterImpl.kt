package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeHeadPageBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.mvp.contract.MeetProfessorHomeReplyContract
import com.eldatro.riskconsult.mvp.model.MeetProfessorHomeReplyModelImpl

/**
 * Presenter for the reply list; every request goes through the model and reports back to the view
 * passed in here.
 */
class MeetProfessorHomeReplyPresenterImpl(view : MeetProfessorHomeReplyContract.View) : BasePresenterImpl<MeetProfessorHomeReplyContract.View, MeetProfessorHomeReplyContract.Model>(view), MeetProfessorHomeReplyContract.Presenter {

    override fun getModel(): MeetProfessorHomeReplyContract.Model {
        return mModel;
    }

    /**
     * Created lazily on first call to getModel, so the model is built only once per presenter.
     */
    private val mModel by lazy { MeetProfessorHomeReplyModelImpl() }

    /**
     * The position is not sent to the model; it is only handed back to the view so it can drop
     * that row after a successful delete.
     */
    override fun removeReply(id: String, position: Int) {
        // Both outcomes below dismiss the loading indicator, so each showLoading is matched by
        // exactly one dismiss.
        view.showLoading();
        model.deleteReply(object : CommonObserver<Any>(){
            override fun onFailure(errorMsg: String?) {
                view.showErrorMessage(errorMsg);
                view.dismissLoading();
            }

            override fun onData(t: Any) {
                view.onReplyRemoved(position);
                view.dismissLoading();
            }

        },id)
    }

    override fun submitVoiceTimes(params: VoiceTimesBeen) {
        model.uploadVoiceTimes(object : CommonObserver<Boolean>(){
            override fun onData(data: Boolean) {

            }

            override fun onFailure(errorMsg: String?) {
            }
        },params)
    }

    override fun loadHeadPages(current: Int, size: Int) {
        model.getHeadPages(object : CommonObserver<BaseListBeen<MeetProfessorHomeHeadPageBeen>>(){
            override fun onData(t: BaseListBeen<MeetProfessorHomeHeadPageBeen>) {
                // Only the records list reaches the view; any other fields of the list wrapper are
                // dropped here.
                view.showHeadPages(t.records);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },current,size);
    }
}
