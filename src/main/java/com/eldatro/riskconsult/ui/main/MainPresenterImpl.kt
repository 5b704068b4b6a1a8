/*
 * Loads main-screen data through a lazily created model and routes each reply to the view. Most
 * actions pass a CommonObserver whose onSuccess forwards the payload and whose onFailure does
 * nothing, so failures stay silent. fetchData uses a raw Observer instead: the status stream can
 * emit several BaseEntity values, each dispatched by the runtime type of its result, and the
 * splash closes when the stream completes.
 */
package com.eldatro.riskconsult.ui.main

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.HeartBeen
import com.eldatro.riskconsult.entity.commont.OverdueBeen
import com.eldatro.riskconsult.entity.request.RQHeartBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.main.entity.MainAdBeen
import com.eldatro.riskconsult.ui.main.entity.MainConsultationBeen
import com.eldatro.riskconsult.ui.score.exam.entity.AllowExamBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamPaperBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SubmitAnswerResultBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MainPresenterImpl(
    view: MainContract.View
) : BasePresenterImpl<MainContract.View, MainContract.Model>(view), MainContract.Presenter {

    /**
     * Created on the first access of model, and every later call reuses that same instance.
     */
    private val modelLazy by lazy { MainModelImpl() }

    override val model: MainContract.Model get() = modelLazy

    fun loadNotice() = model.fetchNoticeText(object : CommonObserver<String>() {
        override fun onSuccess(t: String) {
            view.showToast(t)
        }

        override fun onFailure(msg: String?) {}
    })

    fun fetchData() = model.checkStatus(object : Observer<BaseEntity<*>> {
        override fun onNext(t: BaseEntity<*>) {
            LogUtils.e("onNext", "LLLLSSSSS")
            // Results of any other type are ignored. A stream that emits an update, then banners,
            // then consultations calls the three matching view methods in that order.
            when (val s = t.result) {
                is UpdateInfo -> view.showUpdateInfo(s)
                is OverdueBeen -> view.showOverdue(s)
                is ExamPaperBeen -> view.showExamPaper(s)
                is MainAdBeen -> view.showBanners(s.bannerList)
                is MainConsultationBeen -> view.showUnfinishedConsultations(s.dataList)
            }
        }

        // Runs only after every emission, so the splash stays up until all results are shown. An
        // error ends the stream without reaching this method.
        override fun onComplete() {
            LogUtils.e("onComplete", "LLLLSSSSS")
            view.dismissSplash()
        }

        override fun onError(e: Throwable) {
            LogUtils.e("onError->${e.message}", "LLLLSSSSS")
        }

        override fun onSubscribe(d: Disposable) {
            // Registers the subscription with the base presenter through addDisposable.
            addDisposable(d)
        }

    })

    fun clearCache(cacheDir: String) = model.clearCache(cacheDir)

    fun reportHeartBeat(been: RQHeartBeen) = model.sendHeartbeat(object : CommonObserver<HeartBeen>() {
        override fun onSuccess(t: HeartBeen) {
            // Converts seconds to milliseconds before storing, so a minReadSec of 30 becomes
            // 30000.
            YSZKApp.instance.networkType = t.minReadSec * 1000
        }

        override fun onFailure(msg: String?) {}
    },been)

    /**
     * Sends only the paper's id and groupCode, but the paper itself is captured so the view
     * receives it together with the permission.
     */
    fun checkExamAllowed(examPaperBeen: ExamPaperBeen) = model.fetchExamPermission(object : CommonObserver<AllowExamBeen>() {
        override fun onSuccess(t: AllowExamBeen) {
            view.showExamAllowed(t, examPaperBeen)
        }

        override fun onFailure(msg: String?) {}

    }, examPaperBeen.id, examPaperBeen.groupCode)

    fun submitAnswer(examinationId: String, groupCode: String) = model.submitExamAnswers(object : CommonObserver<SubmitAnswerResultBeen>() {
        // The reply changes neither the view nor any app state.
        override fun onSuccess(t: SubmitAnswerResultBeen) {

        }

        override fun onFailure(msg: String?) {}

    },examinationId, groupCode)

    fun endConsultation(been: RQSuggestBeen) = model.endDiagnosis(object : CommonObserver<Boolean>(){
        // Success and failure both end here without reaching the view.
        override fun onSuccess(t: Boolean) {}

        override fun onFailure(msg: String?) {}
    }, been)

}
