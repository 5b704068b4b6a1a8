/*
 * Drives the exam-in-progress screen by asking its model for a page of question rows and passing a
 * successful result to the view's showQuestions. The model is built on first use from the group
 * code and exam id given to the constructor.
 */
package com.eldatro.riskconsult.ui.score.exam.examination.ing

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionBeen

class ExamIngPresenterImpl(
        view: ExamIngContract.View,
        groupCode: String,
        examId: String
) : BasePresenterImpl<ExamIngContract.View, ExamIngContract.Model>(view),
        ExamIngContract.Presenter {

    override val model get() = mModel
    private val mModel: ExamIngContract.Model by lazy {
        ExamIngModelImpl(groupCode, examId)
    }

    /**
     * Each call loads one page; the observer receives the rows already flattened into stem, option
     * and closing rows by the model.
     */
    fun loadQuestions(page: Int) {
        mModel.loadQuestion(object : CommonObserver<BaseListBeen<ExamQuestionBeen>>() {
            override fun onSuccess(t: BaseListBeen<ExamQuestionBeen>) {
                view.showQuestions(t)
            }

            override fun onFailure(msg: String?) {
            }
        }, page)
    }
}
