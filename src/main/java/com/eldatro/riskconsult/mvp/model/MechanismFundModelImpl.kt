/*
 * Supplies filter options and paged results for a hospital search screen. Province, city and major
 * lists each get a leading 全部 entry, and hospital pages are requested from a request object's
 * parameter map. Every network call is handed to subscribeOnScheduler, and the history database is
 * exposed to DBBaseModelImpl through getDatabase.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.history.mechanismhistory.MechanismHistoryDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.dbbase.DBBaseModelImpl
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.entity.commont.MechanismBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.entity.request.RqMechanismBeen
import com.eldatro.riskconsult.mvp.contract.MechanismFundContract
import io.reactivex.Observer

class MechanismFundModelImpl: DBBaseModelImpl<Api, MechanismHistoryDBManager>(),
    MechanismFundContract.Model {
    private val dbManager by lazy {
        MechanismHistoryDBManager.getInstance(GlobalApplication.getContext())
    }
    /**
     * Satisfies DBBaseModelImpl by returning the lazy manager; the first call runs getInstance
     * with the application context.
     */
    override fun getDatabase(): MechanismHistoryDBManager = dbManager
    override val api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }
    override fun loadProvinces(observer: Observer<BaseEntity<List<ProvinceBeen>>>) {
        val ob = api.listSpecialProvinces().map { t ->
            val response = BaseEntity<List<ProvinceBeen>>()
            response.resCode = t.resCode
            response.errMsg = t.errMsg
            // A new response copies resCode and errMsg. If result is null, its result stays as
            // constructed and no 全部 entry is added; names ["A","B"] become 全部, A, B.
            t.result?.let { names ->
                // an "all" entry comes first
                val list = mutableListOf<ProvinceBeen>()
                list.add(ProvinceBeen("全部"))
                names.forEach {
                    list.add(ProvinceBeen(it))
                }
                response.result = list
            }
            response
        }
        subscribeOnScheduler(observer, ob)
    }
    override fun loadMechanisms(observer: Observer<BaseEntity<BaseListBeen<MechanismBeen>>>, rqMechanismBeen: RqMechanismBeen) {
        val map = rqMechanismBeen.getMapParams()
        // With an empty parameter map nothing is requested and the observer is never subscribed,
        // so it gets no callbacks.
        if (map.isNotEmpty())
            subscribeOnScheduler(
                observer,
                api.pageSpecialHospitals(map)
            )
    }
    override fun loadMajors(observer: Observer<BaseEntity<BaseListBeen<MajorBeen>>>, page: Int) {
        val observable = api.pageAdepts(page,20)
            .map { t ->
                t.result?.run {
                    // The 全部 entry is prepended to whichever page arrives, so a full page of 20
                    // reaches the observer as 21 items; a null result passes through untouched.
                    records = listOf(MajorBeen("全部")) + records
                }
                t
            }
        subscribeOnScheduler(observer, observable)
    }
    override fun loadCities(observer: Observer<BaseEntity<List<CityBeen>>>,province: String,page: Int) {
        // Page size Int.MAX_VALUE asks for every city of the province in one response.
        val observable = api.listSpecialHospitalCities(province,page,Int.MAX_VALUE)
            .map { t ->
                val response = BaseEntity<List<CityBeen>>()
                response.resCode = t.resCode
                response.errMsg = t.errMsg
                val list = mutableListOf<CityBeen>()
                // Unlike loadProvinces, 全部 is added even when result or records is null, which
                // gives a one-item list.
                list.add(CityBeen("全部"))
                t.result?.records?.forEach {
                    list.add(CityBeen(it))
                }
                response.result = list
                response
            }
        subscribeOnScheduler(observer, observable)
    }
}
