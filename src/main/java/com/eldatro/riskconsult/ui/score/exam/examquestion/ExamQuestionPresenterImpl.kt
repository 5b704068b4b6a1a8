/*
 * Connects the exam-question screen to its model: each presenter method forwards its arguments to
 * the model with an observer, and the observer turns a result into one view callback. Most
 * observers ignore failures, so the view hears nothing when those calls fail. The observers
 * written as plain RxJava Observers register their subscriptions with the base presenter through
 * addDisposable. The model is built on first use from the group code and exam ID given to the
 * constructor. Its methods also receive these IDs again as arguments.
 */
package com.eldatro.riskconsult.ui.score.exam.examquestion

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_sqlite.exam.DBAnswerBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.base.LocalFileBeen
import com.eldatro.riskconsult.ui.score.exam.entity.CheckFaceTaskBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamQuestionBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamStartInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.NoteInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.OperationLogBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQExamStartBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ScreentShoteBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ExamQuestionPresenterImpl(
    view: ExamQuestionContract.View,
    groupCode: String,
    examId: String
) : BasePresenterImpl<ExamQuestionContract.View, ExamQuestionContract.Model>(view), ExamQuestionContract.Presenter {

    /**
     * Created lazily on first access and bound to the constructor's groupCode and examId. Methods
     * that take examId or groupCode as parameters pass those values to the model separately, and
     * nothing checks them against the values held here.
     */
    override val model: ExamQuestionContract.Model by lazy { ExamQuestionModelImpl(groupCode, examId) }

    override fun startExam(been: RQExamStartBeen) {
        // The start response goes straight to the view; a failure leaves the view without start
        // info.
        model.startExam(object : CommonObserver<ExamStartInfoBeen>() {
            override fun onSuccess(been: ExamStartInfoBeen) {
                view.showStartInfo(been)
            }

            override fun onFailure(message: String?) {}
        }, been)
    }

    override fun loadLocalAnswers(examId: String, groupCode: String) {
        model.loadLocalAnswers(object : Observer<List<DBAnswerBeen>> {
            override fun onSubscribe(d: Disposable) {
                // The subscription is handed to the base presenter so it is tracked with the
                // presenter's other subscriptions.
                addDisposable(d)
            }

            override fun onNext(list: List<DBAnswerBeen>) {
                view.showLocalAnswers(list)
            }

            // A read error is swallowed, so showLocalAnswers is never called and the view keeps
            // whatever answers it already has.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {}
        }, examId, groupCode)
    }

    /**
     * Toasts are suppressed and failures ignored; the view only hears about a successful examining
     * check.
     */
    override fun checkExamStatus(examId: String, groupCode: String) {
        // notifyOnError = false stops the common observer from raising its own error notice for
        // this background check.
        model.checkExamining(object : CommonObserver<Boolean>(
            notifyOnError = false
        ) {
            override fun onSuccess(result: Boolean) {
                view.showExaminingState(result)
            }

            override fun onFailure(message: String?) {}
        }, examId, groupCode)
    }

    /**
     * Uploads the local answer file through the model; the local rows are not deleted here.
     */
    override fun uploadAnswerFile(groupCode: String, examId: String) {
        model.uploadAnswerFile(groupCode,examId)
    }

    override fun checkBaseFace() {
        // Like checkExamStatus, the base-face check is silent on error and reports only a
        // successful result.
        model.checkBaseFace(object : CommonObserver<Boolean>(
            notifyOnError = false
        ) {
            override fun onSuccess(result: Boolean) {
                view.showBaseFaceResult(result)
            }

            override fun onFailure(message: String?) {}
        })
    }

    /**
     * Releases the answer database helper through the model.
     */
    override fun releaseAnswerDatabase() {
        model.releaseAnswerDatabase()
    }

    /**
     * Unlike the other requests, both failure paths here reach the user: a server failure message
     * and a thrown error's message both go to showMessage.
     */
    override fun loadNote() {
        model.loadNoteInfo(object : CommonObserver<NoteInfoBeen>() {
            override fun onSuccess(been: NoteInfoBeen) {
                view.showNoteInfo(been)
            }

            override fun onFailure(message: String?) {
                view.showMessage(message)
            }

            override fun onError(e: Throwable) {
                view.showMessage(e.message)
            }
        })
    }

    /**
     * Saves the answer together with the operation record; results are only logged, so a failed
     * save is never surfaced to the user.
     */
    override fun saveAnswer(submitAnswer: DBAnswerBeen, op: OperationLogBeen) {
        // Any emitted value and any error are only written to the log.
        model.saveAnswer(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: Any) {
                LogUtils.e("onNext->$t","ExamQuestionPresenterImpl")
            }

            override fun onError(e: Throwable) {
                LogUtils.e("onError->${e.message}","ExamQuestionPresenterImpl")
            }

            override fun onComplete() {}
        },submitAnswer,op)
    }

    override fun submitReport(been: ExamReportBeen) {
        model.submitReport(object : CommonObserver<Boolean>(
            notifyOnError = false
        ) {
            // The returned Boolean is discarded, so the view is told nothing whether the report
            // succeeded or failed.
            override fun onSuccess(result: Boolean) {

            }

            override fun onFailure(message: String?) {}
        }, been)
    }

    override fun loadQuestions(examId: String, groupCode: String, page: Int, isRefresh: Boolean) {
        // A refresh skips the loading indicator. Every branch below, except a successful list,
        // hides the indicator.
        if (!isRefresh) {
            view.showLoading()
        }
        model.loadQuestionList(object : Observer<BaseEntity<BaseListBeen<ExamQuestionBeen>>> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(t: BaseEntity<BaseListBeen<ExamQuestionBeen>>) {
                try {
                    // For example, resCode "0x121" calls onSignFailed with errMsg and then hides
                    // loading. A null or unmatched code only hides loading.
                    when (t.resCode) {
                        null -> view.hideLoading()
                        "0x200" -> view.showQuestionList(t.result
                            ?: throw NullPointerException())
                        "0x121" -> {
                            view.onSignFailed(t.errMsg)
                            view.hideLoading()
                        }
                        "6x010" -> {
                            view.showMessage(t.errMsg)
                            view.hideLoading()
                        }
                        else -> view.hideLoading()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    view.hideLoading()
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                LogUtils.e("onError->${e.message}","LLLSSSSS")
                // Any stream error, whatever its cause, is shown to the user as an exam timeout.
                view.showExamTimeout()
            }

            override fun onComplete() {}

        }, examId, groupCode, page)
    }

    override fun checkFace(been: LocalFileBeen, examId: String, groupCode: String) {
        // The captured face image is uploaded, and a successful response comes back as a face task
        // for the view to act on.
        model.uploadFaceImage(object : CommonObserver<CheckFaceTaskBeen>() {
            override fun onSuccess(been: CheckFaceTaskBeen) {
                view.showFaceTask(been)
            }

            override fun onFailure(message: String?) {}
        }, been, examId, groupCode)
    }

    override fun submitAnswers(
        list: List<DBAnswerBeen>,
        groupCode: String,
        examId: String,
        suggest: String?
    ) {
        // The suggest text may be null and is passed on unchanged with the answer list.
        model.submitAnswers(object : CommonObserver<SubmitAnswerResultBeen>() {
            override fun onSuccess(been: SubmitAnswerResultBeen) {
                view.showSubmitResult(been)
            }

            override fun onFailure(message: String?) {}
        }, list, groupCode, examId, suggest)
    }

    override fun uploadScreenshot(been: ScreentShoteBeen, imgUrl: String) {
        // Only a successful upload reaches the view; a failed screenshot upload is dropped
        // silently.
        model.uploadScreenshot(object : CommonObserver<Boolean>() {
            override fun onSuccess(result: Boolean) {
                view.showScreenshotResult(result)
            }

            override fun onFailure(message: String?) {}
        }, been, imgUrl)
    }
}
