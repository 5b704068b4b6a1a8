/*
 * Connects the education view to EducationModelImpl. Each public method starts one model request
 * with an anonymous CommonObserver, and its onSuccess passes the unwrapped result to the matching
 * view method. The requests are independent and share only the lazily built model, so they can be
 * called in any order.
 */
package com.eldatro.riskconsult.ui.online.education

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.OnlineVideoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen

class EducationPresenterImpl(view: EducationContract.View) :
    BasePresenterImpl<EducationContract.View, EducationContract.Model>(view),
    EducationContract.Presenter {
    /**
     * Returns the same lazy instance as mModel, so the model is built on first access through
     * either property.
     */
    override val model get() = mModel
    private val mModel: EducationContract.Model by lazy { EducationModelImpl() }

    fun loadExamPapers() {
        mModel.loadExamPapers(object :
            CommonObserver<BaseListBeen<ExamPaperBeen>>() {
            // Only the records list of the returned list wrapper reaches the view.
            override fun onSuccess(been: BaseListBeen<ExamPaperBeen>) {
                view.showExamPapers(been.records)
            }

            override fun onNext(entity: BaseEntity<BaseListBeen<ExamPaperBeen>>) {
                // The base handling runs first. After that, a resCode equal to "0x123" also shows
                // the entity's errMsg.
                super.onNext(entity)
                //返回码为0x123时提示错误信息
                if(entity.resCode == "0x123"){
                    view.showMessage(entity.errMsg)
                }
            }

            override fun onFailure(error: String?) {

            }
        })
    }

    fun checkExamAllowed(data: ExamPaperBeen) {
        mModel.loadAllowExam(object :
            CommonObserver<AllowExamBeen>() {
            override fun onSuccess(been: AllowExamBeen) {
                // Returns the checked paper together with the result, so the view knows which exam
                // the answer belongs to.
                view.showExamAllowed(been, data)
            }

            override fun onFailure(error: String?) {

            }
        }, data.id, data.groupCode)
    }

    fun loadCourses() {
        mModel.loadOnlineVideos(object :
            CommonObserver<List<OnlineVideoBeen>>() {
            override fun onSuccess(been: List<OnlineVideoBeen>) {
                view.showOnlineVideos(been)
            }

            override fun onFailure(error: String?) {
            }
        })
    }

    fun checkUpdate() {
        mModel.checkUpdate(object :
            CommonObserver<UpdateInfo>() {
            override fun onSuccess(been: UpdateInfo) {
                view.showUpdateInfo(been)
            }

            override fun onFailure(error: String?) {

            }

        })
    }

    fun submitExamAnswer(
        groupCode: String,
        examId: String
    ) {
        mModel.submitAnswer(object : CommonObserver<SubmitAnswerResultBeen>(){
            override fun onSuccess(been: SubmitAnswerResultBeen) {
                view.showSubmitResult(been)
            }

            override fun onFailure(error: String?) {
            }

        }, groupCode, examId)
    }
}
