/*
 * Presenter that forwards questionnaire loading and answer submission to a lazily created
 * QuestionnaireModelImpl and passes only successful results on to the view.
 */
package com.eldatro.riskconsult.ui.score.exam.questionnaire

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.RQuestionnaireAnswer

class QuestionnairePresenterImpl(view: QuestionnaireContract.View) :
    BasePresenterImpl<QuestionnaireContract.View, QuestionnaireContract.Model>(view),
    QuestionnaireContract.Presenter {

    override val model get() = mModel
    /**
     * Created on first use, and the model getter returns the same instance.
     */
    private val mModel: QuestionnaireContract.Model by lazy { (QuestionnaireModelImpl()) }

    override fun submitAnswers(list: List<RQuestionnaireAnswer>) {
        mModel.submitAnswers(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) = view.showSubmitState(t)
            // Submission failures are dropped: showSubmitState is called only on success, with the
            // server's Boolean.
            override fun onFailure(errMsg: String?) {

            }
        }, list)
    }

    override fun loadQuestionList(qnId: String, page: Int) {
        // Errors are not passed to the view; on failure showQuestionnaire is not called.
        mModel.loadQuestionnaire(object : CommonObserver<BaseListBeen<Any>>() {
            override fun onSuccess(t: BaseListBeen<Any>) = view.showQuestionnaire(t)
            override fun onFailure(errMsg: String?) {
            }

        }, qnId, page)
    }

}
