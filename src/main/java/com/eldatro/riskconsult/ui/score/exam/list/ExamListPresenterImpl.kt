/*
 * Connects the exam list view to ExamListModelImpl: each presenter call starts one model request
 * with an anonymous CommonObserver whose onSuccess forwards the unwrapped result to a matching
 * view method. Failure handling differs by call: enterExam and submitAnswer show the message as a
 * toast, while the list load, update check and result fetch do nothing in onFailure.
 */
package com.eldatro.riskconsult.ui.score.exam.list

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQSubmitAnswerBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen

class ExamListPresenterImpl(view: ExamListContract.View) :
    BasePresenterImpl<ExamListContract.View, ExamListContract.Model>(view),
    ExamListContract.Presenter {

    override val model get() = mModel
    private val mModel by lazy {
        ExamListModelImpl()
    }

    override fun loadExamList(columnId: Int, page: Int) {
        mModel.loadExamPapers(object : CommonObserver<BaseListBeen<ExamPaperBeen>>(){
            override fun onSuccess(t: BaseListBeen<ExamPaperBeen>) {
                // For column 1 these records already include the stage -1 header rows added by the
                // model.
                view.showExamPapers(t.records);
            }

            override fun onNext(baseEntity: BaseEntity<BaseListBeen<ExamPaperBeen>>) {
                // The base handling runs first, so success and failure still dispatch; the extra
                // check then shows errMsg to the view when resCode is exactly "0x123".
                super.onNext(baseEntity)
                when(baseEntity.resCode){
                    "0x123"->{
                        view.showMessage(baseEntity.errMsg)
                    }
                }
            }

            override fun onFailure(s: String?) {
            }
        }, columnId, page)
    }

    override fun enterExam(data: ExamPaperBeen) {
        // The clicked paper's id and groupCode drive the check, and the same paper is handed back
        // with the result so the view knows which exam to open.
        mModel.getAllowExam(object : CommonObserver<AllowExamBeen>(){

            override fun onFailure(s: String?) {
                ToastUtils.getInstance().show(s)
            }

            override fun onSuccess(t: AllowExamBeen) {
               view.showAllowExam(t, data)
            }
        }, data.id, data.groupCode)
    }

    override fun checkUpdate() {
        mModel.checkUpdate(object : CommonObserver<UpdateInfo>() {
            override fun onSuccess(t: UpdateInfo) {
                view.showUpdateInfo(t)
            }

            override fun onFailure(s: String?) {

            }
        })
    }

    override fun submitAnswer(params: RQSubmitAnswerBeen) {
        mModel.submitAnswer(object : CommonObserver<SubmitAnswerResultBeen>() {
            override fun onSuccess(t: SubmitAnswerResultBeen) {
                view.showSubmitResult(t)
            }

            override fun onFailure(s: String?) {

                ToastUtils.getInstance().show(s)
            }
        }, params)
    }

    override fun fetchAnswerResult(groupCode: String, examId: String) {
        // Unlike submitAnswer, the result goes to showSubmitResultDetail, and its onFailure does
        // nothing.
        mModel.getAnswerResult(object : CommonObserver<SubmitAnswerResultBeen>() {
            override fun onSuccess(t: SubmitAnswerResultBeen) {
                view.showSubmitResultDetail(t)
            }

            override fun onFailure(s: String?) {
            }

        }, groupCode, examId)
    }

    private inner class ExamIngObserver() : CommonObserver<ExamPaperBeen>(false, false) {

        var position = 0
        override fun onSuccess(t: ExamPaperBeen) {
            view.showExamPaper(t, position)
        }

        override fun onFailure(s: String?) {

        }
    }
}
