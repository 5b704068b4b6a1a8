/*
 * Network layer for the report screen. Each method sends one Api call through subscribeOnScheduler
 * and hands the response to the observer it is given. buildCertificate is the only method that
 * reshapes its response: it maps the build reply into BaseEntity<CertificateInfoBeen>, the same
 * type requestCertificateInfo delivers.
 */
package com.eldatro.riskconsult.ui.score.exam.report.details

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateHaveBeen
import com.eldatro.riskconsult.ui.score.exam.entity.CertificateInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ExamReportDetailsBeen
import com.eldatro.riskconsult.ui.score.exam.entity.ProveInfoBeen
import com.eldatro.riskconsult.ui.score.exam.entity.RQBuildCertificateBeen

import io.reactivex.Observer

class PaperDetailsModelImpl : BaseModelImpl<Api>(), PaperDetailsContract.Model {

    /**
     * The Api client is created on first use through the shared NetManager instance.
     */
    override val api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun requestCertificateInfo(observer: Observer<BaseEntity<CertificateInfoBeen>>, examId: String, groupCode: String) {
        subscribeOnScheduler(observer, api.getCertificateInfo(examId,groupCode))
    }

    override fun requestProveInfo(observer: Observer<BaseEntity<ProveInfoBeen>>, examId: String, groupCode: String) {
        subscribeOnScheduler(observer, api.getCertificateConfirmInfo(examId, groupCode))
    }

    override fun requestReportDetails(observer: Observer<BaseEntity<ExamReportDetailsBeen>>, examId: String, groupCode: String) {
        subscribeOnScheduler(observer, api.getExamReport(examId, groupCode))
    }

    /**
     * The request body wraps both ids. The mapped entity copies resCode and errMsg, turns off the
     * email and express flags, and uses "0" as the id and a blank URL when the reply has no
     * result.
     */
    override fun buildCertificate(observer: Observer<BaseEntity<CertificateInfoBeen>>, examId: String, groupCode: String) {
        RQBuildCertificateBeen(examId,groupCode).run {
            subscribeOnScheduler(observer, api.buildCertificate(this).map{
                BaseEntity<CertificateInfoBeen>().apply {
                    resCode = it.resCode
                    errMsg = it.errMsg
                    result = CertificateInfoBeen().apply {
                        asEmail = false
                        asExpress = false
                        certificateId = it.result?.id ?: "0"
                        certificateUrl = it.result?.certificateUrl ?: ""
                        email = ""
                    }
                }
            })
        }
    }

    /**
     * Returns the eligibility reply, the shape the activity handles in showCertificateHave
     * (asPass, type, msg, extInfo).
     */
    override fun requestCertificateHave(observer: Observer<BaseEntity<CertificateHaveBeen>>, examId: String, groupCode: String) {
        subscribeOnScheduler(observer, api.checkCertificate(examId,groupCode))
    }
}
