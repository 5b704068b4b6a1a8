/*
 * Loads the data for the hospital screen through Api. loadAddresses turns the server's map of
 * province to city names into a list of ESAddressBeen with a leading "全部" entry and copies resCode
 * and errMsg. loadMechanisms sends the request's map parameters for one page.
 */
package com.eldatro.riskconsult.ui.coronavirus.mechanism

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ESAddressBeen
import com.eldatro.riskconsult.entity.commont.ESCityBeen
import com.eldatro.riskconsult.entity.commont.MechanismBeen
import com.eldatro.riskconsult.entity.request.RqMechanismBeen
import io.reactivex.Observer

class ESHospitalModelImpl : BaseModelImpl<Api>(), ESHospitalContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadAddresses(observer: Observer<BaseEntity<MutableList<ESAddressBeen>>>) {
        subscribeOnScheduler(observer, api.getHospitalLocations().map {
            val esResultBeen = BaseEntity<MutableList<ESAddressBeen>>()
            val list = mutableListOf<ESAddressBeen>()
            // This leading entry has no cities, so the picker's first province is "全部" with only
            // "全部" beneath it.
            list.add(ESAddressBeen("全部"))
            // A null result leaves only the "全部" entry. Province order follows the map's iteration
            // order.
            it.result?.entries?.forEach { entry ->
                val tempBean = ESAddressBeen()
                tempBean.province = entry.key
                // The city names are appended into the bean's own city list.
                val tempList = tempBean.city
                for (address in entry.value) {
                    tempList.add(ESCityBeen(address))
                }
                list.add(tempBean)
            }
            esResultBeen.result = list
            esResultBeen.resCode = it.resCode
            esResultBeen.errMsg = it.errMsg
            esResultBeen
        })
    }

    override fun loadMechanisms(observer: Observer<BaseEntity<BaseListBeen<MechanismBeen>>>, rqMechanismBeen: RqMechanismBeen) {
        val mapParams = rqMechanismBeen.getMapParams()
        // When getMapParams returns no entries, no request is made and the observer receives
        // nothing.
        if (mapParams.isNotEmpty()) {
            subscribeOnScheduler(observer, api.pageSpecialHospitals(mapParams))
        }
    }
}
