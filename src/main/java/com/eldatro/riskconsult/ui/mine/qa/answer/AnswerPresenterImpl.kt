/*
 * Presenter for the "my answers" screen that forwards requests to a lazily built AnswerModelImpl
 * and returns results to the view. loadMyAnswers passes its plus argument to the model and, on
 * success, shows the records of the returned list; submitVoiceTimes sends a VoiceTimesBeen and
 * ignores the outcome.
 */
package com.eldatro.riskconsult.ui.mine.qa.answer

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MyAnswerBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen

class AnswerPresenterImpl(view:AnswerContract.View):
    BasePresenterImpl<AnswerContract.View, AnswerContract.Model>(view),
    AnswerContract.Presenter{

    /**
     * The model property returns the same lazy instance the methods use, so the base class and
     * this presenter share one model.
     */
    override val model get() = mModel
    private val mModel: AnswerContract.Model by lazy { AnswerModelImpl() }

    override fun submitVoiceTimes(voiceTimesBeen: VoiceTimesBeen) {
        mModel.submitVoiceTimes(object : CommonObserver<Boolean>(){
            override fun onFailure(errorMsg: String?) {
            }

            override fun onSuccess(isSuccess: Boolean) {
            }


        },voiceTimesBeen)
    }

    override fun loadMyAnswers(plus: Int) {
        mModel.fetchMyAnswers(object :
            CommonObserver<BaseListBeen<MyAnswerBeen>>(){
            override fun onFailure(errorMsg: String?) {
            }

            override fun onSuccess(t: BaseListBeen<MyAnswerBeen>) {
                view.showMyAnswers(t.records)
            }
        },plus)
    }
}
