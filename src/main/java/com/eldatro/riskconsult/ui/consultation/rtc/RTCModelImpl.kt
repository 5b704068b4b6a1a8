/*
 * Fetches remote consultation data through ConsultationApi. Room info and ending a diagnosis go to
 * subscribeOnScheduler unchanged, while patient data goes through mapAndSubscribe with a mapping
 * step. That step splits four comma-separated URL fields of the result and appends one item per
 * non-empty piece to the result's urlList. Each item gets a category label with a 1-based index,
 * the piece as its path and the piece's suffix. The same entity is passed on, so the observer sees
 * urlList with its earlier entries first, then the MRI, laboratory, ultrasound and case items, in
 * that order.
 */
package com.eldatro.riskconsult.ui.consultation.rtc

import android.text.TextUtils
import app.text.mapAndSubscribe
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationDataBeen
import com.eldatro.riskconsult.ui.consultation.entity.RTCRoomInfoBeen
import io.reactivex.Observer
import io.reactivex.functions.Function

class RTCModelImpl :
    BaseModelImpl<ConsultationApi>(), RTCContract.Model {
    /**
     * The API service is created through NetManager on first use and reused by every request from
     * this model.
     */
    override val api: ConsultationApi by lazy {
        NetManager.getInstance().create(ConsultationApi::class.java)
    }

    override fun getRoomInfo(observer: Observer<BaseEntity<RTCRoomInfoBeen>>, id: String) {
        subscribeOnScheduler(observer, api.getRoomInfo(id))
    }

    override fun exitRoom(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.endDiag(id))
    }

    override fun loadConsultationData(
        observer: Observer<BaseEntity<ConsultationDataBeen>>,
        diagId: String
    ) {
        mapAndSubscribe(
            api.getPatientByDiag(diagId),
            Function<BaseEntity<ConsultationDataBeen>, BaseEntity<ConsultationDataBeen>> {
                // If the result or its urlList is null, the loops below still run, but
                // urlList?.add discards every item they build.
                val urlList = it.result?.urlList
                // The index counts every split piece, including empty ones. For example,
                // "a.jpg,,b.pdf" skips the middle piece, so the two items get labels ending in 1
                // and 3.
                it.result?.mriUrl?.split(",")?.forEachIndexed { index, s ->
                    if (!TextUtils.isEmpty(s)) {
                        val item = ConsultationDataBeen.ConsultationDataItem()
                        item.name = "MRI诊断资料${index + 1}"
                        item.path = s
                        item.suffix = suffixOf(s)
                        urlList?.add(item)
                    }
                }
                it.result?.laboratoryUrl?.split(",")?.forEachIndexed { index, s ->
                    if (!TextUtils.isEmpty(s)) {
                        val item = ConsultationDataBeen.ConsultationDataItem()
                        item.name = "实验室检查资料${index + 1}"
                        item.path = s
                        item.suffix = suffixOf(s)
                        urlList?.add(item)
                    }
                }
                it.result?.ultrasoundUrl?.split(",")?.forEachIndexed { index, s ->
                    if (!TextUtils.isEmpty(s)) {
                        val item = ConsultationDataBeen.ConsultationDataItem()
                        item.name = "超声影像资料${index + 1}"
                        item.path = s
                        item.suffix = suffixOf(s)
                        urlList?.add(item)
                    }
                }
                it.result?.caseUrl?.split(",")?.forEachIndexed { index, s ->
                    if (!TextUtils.isEmpty(s)) {
                        val item = ConsultationDataBeen.ConsultationDataItem()
                        item.name = "病例资料${index + 1}"
                        item.path = s
                        item.suffix = suffixOf(s)
                        urlList?.add(item)
                    }
                }
                // The entity is mutated in place and returned as it is, so the observer receives
                // the original object with the added items.
                it
            }, "this", this, observer
        )
    }

    // The suffix keeps its dot, for example "x/scan.v2.pdf" gives ".pdf". A piece with no dot gets
    // an empty suffix.
    private fun suffixOf(s: String): String =
        if (s.contains(".")) s.substring(s.lastIndexOf(".")) else ""
}
