/*
 * Uploads four groups of local files, writes each group's returned paths into the consultation
 * request and then submits that request. Observable.zip combines the four upload streams. Its
 * zipper fills the request fields. flatMap sends the filled request, and subscribeOnScheduler
 * passes the submit result to the caller's observer.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.RQConsultationBeen
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Function4

class ApplyModelImpl: BaseModelImpl<ConsultationApi>(), ApplyContract.Model {

    override val api: ConsultationApi by lazy {
        NetManager.getInstance().create(ConsultationApi::class.java)
    }

    override fun submitApply(observer: Observer<BaseEntity<Boolean>>, params: RQConsultationBeen, mriList: List<LocalFileIm>, checkList: List<LocalFileIm>, ultrasoundList: List<LocalFileIm>, caseList: List<LocalFileIm>) {

        // zip emits only after every upload stream has emitted a list, and an error from any
        // upload ends the chain before submitConsultation runs.
        val zip = Observable.zip(
            upLoadListByType(mriList, 9990),
            upLoadListByType(checkList, 9990),
            upLoadListByType(ultrasoundList, 9990),
            upLoadListByType(caseList, 9990),
            Function4<List<UpLoadFielBeen>, List<UpLoadFielBeen>, List<UpLoadFielBeen>, List<UpLoadFielBeen>, RQConsultationBeen> { mriFiles, checkFiles, ultrasoundFiles, caseFiles ->

                var urls = ""
                // Each path gets a trailing comma that removeSuffix then strips: paths a and b
                // give "a,b," and then "a,b". An empty list leaves the field as an empty string.
                mriFiles.forEach { urls += "${it.imgPath}," }
                params.mriUrl = urls.removeSuffix(",")

                // urls is reset before each group so paths from the previous group are not carried
                // into the next field.
                urls = ""
                checkFiles.forEach { urls += "${it.imgPath}," }
                params.laboratoryUrl = urls.removeSuffix(",")

                urls = ""
                ultrasoundFiles.forEach { urls += "${it.imgPath}," }
                params.ultrasoundUrl = urls.removeSuffix(",")

                urls = ""
                caseFiles.forEach { urls += "${it.imgPath}," }
                params.caseUrl = urls.removeSuffix(",")

                params
            }
        ).flatMap {
            // The zipper returns the same params object it filled, so submitting params here sends
            // the filled request.
            api.submitConsultation(params)
        }

        subscribeOnScheduler(observer, zip)
    }
}
