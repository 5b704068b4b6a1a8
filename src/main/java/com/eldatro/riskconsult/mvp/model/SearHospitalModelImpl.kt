/*
 * Runs the paged hospital search. searchHospitals passes the keyword and page to the Api with a
 * fixed page size of 20, and subscribeOnScheduler delivers the result to the caller's observer.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.HospitalBeen
import com.eldatro.riskconsult.mvp.contract.SearHospitalContract
import io.reactivex.Observer

class SearHospitalModelImpl : SearHospitalContract.Model, BaseModelImpl<Api>() {

    override fun searchHospitals(observer: Observer<BaseEntity<BaseListBeen<HospitalBeen>>>, keyword: String?, page: Int) {
        subscribeOnScheduler(observer, api.pageHospitals(keyword, page, 20))
    }


    /**
     * The Api proxy is built on first access and reused for every later request from this
     * instance.
     */
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }
}
