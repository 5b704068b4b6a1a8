/*
 * Drives the paper-details screen: each view request, keyed by an exam id and a group code, goes
 * to the model, and the result comes back to the view later. Every method builds a fresh
 * CommonObserver whose onSuccess hands the received been to one view method. Of these, only
 * loadCertificateInfoShowError reports a failure, as a toast. The observer goes first in each
 * model call, followed by examId and groupCode.
 */
package com.eldatro.riskconsult.ui.score.exam.report.details

import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateHaveBeen
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportDetailsBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ProveInfoBeen

/**
 * Presenter for the paper details screen; each load call hands its result to the view callback
 * named for its result type (showProveInfo, showExamReportDetails, showCertificateInfo, showCertificateHave).
 */
class PaperDetailsPresenterImpl(view: PaperDetailsContract.View)
    : BasePresenterImpl<PaperDetailsContract.View, PaperDetailsContract.Model>(view), PaperDetailsContract.Presenter {
    /**
     * Built on first access through model; that one instance then serves every later load.
     */
    private val mModel by lazy { PaperDetailsModelImpl() }

    override val model: PaperDetailsContract.Model get() = mModel

    override fun loadProveInfo(examId: String, groupCode: String) {
        model.requestProveInfo(object : CommonObserver<ProveInfoBeen>(){
            override fun onSuccess(been: ProveInfoBeen) {
                view.showProveInfo(been)
            }

            // On failure the view gets no call, so it keeps whatever it showed before.
            override fun onFailure(message: String?) {
            }
        }, examId, groupCode)
    }

    override fun loadReportDetails(examId: String, groupCode: String) {
        model.requestReportDetails(object : CommonObserver<ExamReportDetailsBeen>(){
            override fun onSuccess(been: ExamReportDetailsBeen) {
                view.showExamReportDetails(been)
            }

            override fun onFailure(message: String?) {
            }
        }, examId, groupCode)
    }

    /**
     * Delivers to showCertificateInfo, the same callback that loadCertificateInfoShowError uses.
     * The view cannot tell which request produced the info; the two differ only in the model call
     * and in failure handling.
     */
    override fun buildCertificate(examId: String, groupCode: String) {
        model.buildCertificate(object : CommonObserver<CertificateInfoBeen>(){
            override fun onSuccess(been: CertificateInfoBeen) {
                view.showCertificateInfo(been)
            }

            override fun onFailure(message: String?) {
            }
        }, examId, groupCode)
    }

    override fun loadHaveCertificate(examId: String, groupCode: String) {
        model.requestCertificateHave(object : CommonObserver<CertificateHaveBeen>(){
            override fun onSuccess(been: CertificateHaveBeen) {
                view.showCertificateHave(been)
            }

            override fun onFailure(message: String?) {
            }
        }, examId, groupCode)
    }

    /**
     * Reads existing certificate info through requestCertificateInfo and, unlike the other loads
     * here, toasts the failure message. That message may be null and is passed on as it is.
     */
    override fun loadCertificateInfoShowError(examId: String, groupCode: String) {
        model.requestCertificateInfo(object : CommonObserver<CertificateInfoBeen>(){
            override fun onSuccess(been: CertificateInfoBeen) {
                view.showCertificateInfo(been)
            }

            override fun onFailure(message: String?) {
                ToastUtils.getInstance().show(message)
            }
        }, examId, groupCode)
    }
}
