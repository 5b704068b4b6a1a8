/*
 * Loads lookup data and expert search results through Api and hands each response to the caller's
 * Observer. Majors, hospitals and the paged expert search pass through as the server sends them.
 * Province, city and doctor-title responses are rebuilt into new BaseEntity objects whose elements
 * are wrapped in bean types, with resCode and errMsg copied across so the observer still sees the
 * server status. loadAllMajors and loadDoctorTitles set subscribeOn(Schedulers.io()) themselves
 * and go through subscribeOnMain, which takes the observable first and the observer second. The
 * other calls use the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import app.text.subscribeOnMain
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.entity.commont.StrSelect
import com.eldatro.riskconsult.entity.request.RqExpertBeen
import com.eldatro.riskconsult.mvp.contract.FounExpertContract
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

class FounExpertModelImpl : BaseModelImpl<Api>(),FounExpertContract.Model {

    /**
     * Built lazily from NetManager's instance and shared by every method in this model.
     */
    override val api: Api
            by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadMajorsByParent(
        observer: Observer<BaseEntity<MutableList<MajorBeen>>>,
        nodeName: String
    ) {
        subscribeOnScheduler(observer, api.listAdeptLevel2(
            nodeName
        ))
    }

    override fun loadAllMajors(
        observer: Observer<BaseEntity<MutableList<MajorBeen>>>
    ) {
        // The map returns its input unchanged. subscribeOn(Schedulers.io()) makes the request
        // start on the io scheduler before subscribeOnMain receives it.
        subscribeOnMain(api.listAdeptLevel1()
            .map {
                it
            }
            .subscribeOn(Schedulers.io()), observer)
    }

    override fun loadProvinces(
        observer: Observer<BaseEntity<MutableList<ProvinceBeen>>>
    ) {
        // A new BaseEntity is built because the response holds raw elements, while the observer
        // expects ProvinceBeen objects.
        subscribeOnScheduler(observer, api.listProvinces()
            .map { entity ->
                val baseEntity = BaseEntity<MutableList<ProvinceBeen>>()
                baseEntity.resCode = entity.resCode
                baseEntity.errMsg = entity.errMsg
                // Only a non-null result is converted, and order is kept: for example, result [A,
                // B] becomes [ProvinceBeen(A), ProvinceBeen(B)]. A null result leaves
                // baseEntity.result at BaseEntity's default.
                entity.result?.let { result ->
                    val list = arrayListOf<ProvinceBeen>()
                    result.forEach { str ->
                        list.add(ProvinceBeen(str))
                    }
                    baseEntity.result = list
                }
                baseEntity
            })
    }

    override fun searchExperts(
        observer: Observer<BaseEntity<BaseListBeen<ExpertFounBeen>>>,
        rqData: RqExpertBeen
    ) {
        // The request carries only what rqData.getMapParams() puts into the map, so a field of
        // RqExpertBeen left out of that map never reaches the server.
        subscribeOnScheduler(observer, api.pageExperts(rqData.getMapParams()))
    }

    override fun loadHospitals(
        observer: Observer<BaseEntity<MutableList<ExperHospitalBeen>>>,
        city: String,
        province: String
    ) {
        subscribeOnScheduler(observer, api.listExperHospitals(city,province)
            .map {
                it
            })
    }

    override fun loadDoctorTitles(observer: Observer<BaseEntity<MutableList<DoctorTitleBeen>>>) {
        // Built like loadAllMajors: work starts on the io scheduler, and subscribeOnMain takes the
        // observable before the observer.
        subscribeOnMain(api.listDoctorTitles()
            .map {
                val entity = BaseEntity<MutableList<DoctorTitleBeen>>()
                val result = it.result
                // list is created before the null check on result, so a null result becomes an
                // empty list instead of null.
                val list = arrayListOf<DoctorTitleBeen>()
                result?.forEach { titleGroup ->
                    val been = DoctorTitleBeen()
                    // Example: a group named X with names [a, b] becomes a DoctorTitleBeen named X
                    // with options [StrSelect(a), StrSelect(b)].
                    been.name = titleGroup.name
                    val options = arrayListOf<StrSelect>()
                    // titleGroup.list is dereferenced directly, so a group whose list comes back null
                    // throws inside map and reaches the observer as an error.
                    titleGroup.list.forEach { name->
                        options.add(StrSelect(name))
                    }
                    been.list = options
                    list.add(been)
                }
                entity.result = list
                // The server's status fields are copied onto the rebuilt entity, so the observer
                // can still tell a failed response from an empty one.
                entity.resCode = it.resCode
                entity.errMsg = it.errMsg
                entity
            }
            .subscribeOn(Schedulers.io()), observer)
    }

    override fun loadCities(
        observer: Observer<BaseEntity<MutableList<CityBeen>>>,
        province: String,
        page: Int
    ) {
        // Cities are fetched 20 per page; unlike loadProvinces, a null result still becomes an
        // empty list.
        subscribeOnScheduler(observer, api.listCities(province,page,20)
            .map { entity ->
                val baseEntity = BaseEntity<MutableList<CityBeen>>()
                val list = arrayListOf<CityBeen>()
                baseEntity.resCode = entity.resCode
                baseEntity.errMsg = entity.errMsg
                // Example: result [X, Y] becomes [CityBeen(X), CityBeen(Y)], in the order the
                // server sent them.
                entity.result?.let { result ->
                    result.forEach { str ->
                        list.add(CityBeen(str))
                    }
                }
                baseEntity.result = list
                baseEntity
            })
    }

}
