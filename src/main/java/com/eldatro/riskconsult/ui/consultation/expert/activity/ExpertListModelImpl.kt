/*
 * Loads the filter data and experts for the expert list through ConsultationApi and hands each
 * resulting observable, with the caller's observer, to subscribeOnScheduler from BaseModelImpl.
 * Title, province and city responses are rebuilt into new BaseEntity objects that copy resCode and
 * errMsg and wrap each raw item in an app-side type. The expert response is instead edited in
 * place. It is filtered by the ids picked in the other slot, its adeptStr is expanded into
 * typeList labels, and its isSelect flags are preset: these are the fields ExpertAdapter reads.
 * Majors and hospitals pass through unchanged.
 */
package com.eldatro.riskconsult.ui.consultation.expert.activity

import android.text.TextUtils
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.entity.commont.StrSelect
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.RQExpertBeen
import com.eldatro.riskconsult.ui.consultation.entity.ResExpertBeen
import io.reactivex.Observer

class ExpertListModelImpl : BaseModelImpl<ConsultationApi>(), ExpertListContract.Model {

    /**
     * Lazy, so the API client is created on the first request and reused by later calls on this
     * model instance.
     */
    override val api: ConsultationApi by lazy {
        NetManager.getInstance().create(ConsultationApi::class.java)
    }

    /**
     * A null result gives an empty title list rather than null. Each entry of a title's list is
     * wrapped in StrSelect.
     */
    override fun loadDoctorTitles(observer: Observer<BaseEntity<List<DoctorTitleBeen>>>) {
        api.getDoctorTitles().map { netBeen ->
            val response = BaseEntity<List<DoctorTitleBeen>>()
            response.resCode = netBeen.resCode
            response.errMsg = netBeen.errMsg
            val data = ArrayList<DoctorTitleBeen>()
            netBeen.result?.forEach {
                data.add(DoctorTitleBeen().apply {
                    name = it.name
                    list = it.list.map { StrSelect(it) }.toMutableList()
                })
            }
            response.result = data
            response
        }.run { subscribeOnScheduler(observer, this) }
    }

    override fun loadCities(observer: Observer<BaseEntity<List<CityBeen>>>, province: String) {
        // Passes 1 and Int.MAX_VALUE as fixed arguments on every call. A null result gives an
        // empty city list, and each raw entry is wrapped in CityBeen.
        api.getCities(province, 1, Int.MAX_VALUE).map {
            val response = BaseEntity<List<CityBeen>>()
            response.resCode = it.resCode
            response.errMsg = it.errMsg
            val data = ArrayList<CityBeen>()
            it.result?.forEach {
                data.add(CityBeen(it))
            }
            response.result = data
            response
        }.run { subscribeOnScheduler(observer, this) }
    }

    override fun loadExperts(observer: Observer<BaseEntity<BaseListBeen<ResExpertBeen>>>,
                             params: RQExpertBeen,
                             firstIdList: List<String>,
                             twoIdList: List<String>,
                             mode: Int) {
        // getMapParams turns the request object into the query map sent to the server.
        api.getDiagExpertsByMap(params.getMapParams())
                .map {
                    val data = mutableListOf<ResExpertBeen>()
                    it.result?.records?.let {
                        when (mode) {
                            9997 -> {
                                // Mode 9997 (backup pick) drops the experts already chosen first,
                                // and mode 9998 (first pick) drops the backup ones, so the slot's
                                // own choice stays listed and shows as selected. Other modes keep
                                // every record.
                                data.addAll(it.filter { !firstIdList.contains(it.expId) })
                            }
                            // Example: with mode 9998 and twoIdList ["7"], the expert with expId
                            // "7" is dropped from the page.
                            9998 -> data.addAll(it.filter { !twoIdList.contains(it.expId) })
                            else -> data.addAll(it)
                        }
                        // adeptStr is split on commas and appended to the existing typeList, so
                        // "a,b" adds two labels and keeps any labels the record already held.
                        data.forEach {
                            if (!TextUtils.isEmpty(it.adeptStr)) {
                                val typeList = it.typeList
                                it.adeptStr.split(",").forEach {
                                    typeList.add(it)
                                }
                            }
                            // Mode 9998 marks experts whose id is in firstIdList, and 9997 marks
                            // those in twoIdList. Other modes leave isSelect as received.
                            when (mode) {
                                9998 -> it.isSelect = firstIdList.contains(it.expId)
                                9997 -> it.isSelect = twoIdList.contains(it.expId)
                            }
                        }
                    }
                    // Writes the filtered list back. If result is non-null but records was null,
                    // records becomes an empty list. If result is null, nothing is written.
                    it.result?.records = data
                    it
                }
                .run { subscribeOnScheduler(observer, this) }
    }

    /**
     * A null result gives an empty province list, and each raw entry is wrapped in ProvinceBeen.
     */
    override fun loadProvinces(observer: Observer<BaseEntity<List<ProvinceBeen>>>) {
        api.getProvinces().map {
            val response = BaseEntity<List<ProvinceBeen>>()
            response.resCode = it.resCode
            response.errMsg = it.errMsg
            val data = ArrayList<ProvinceBeen>()
            it.result?.forEach {
                data.add(ProvinceBeen(it))
            }
            response.result = data
            response
        }.run { subscribeOnScheduler(observer, this) }
    }

    /**
     * Majors and hospitals are subscribed as returned, with no mapping step.
     */
    override fun loadMajors(observer: Observer<BaseEntity<List<MajorBeen>>>) {
        subscribeOnScheduler(observer, api.getMajors())
    }

    override fun loadHospitals(observer: Observer<BaseEntity<List<ExperHospitalBeen>>>, province: String, city: String) {
        subscribeOnScheduler(observer, api.getHospitals(province, city))
    }
}
