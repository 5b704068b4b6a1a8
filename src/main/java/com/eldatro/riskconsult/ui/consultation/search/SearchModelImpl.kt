/*
 * Handles the network side of the search contract. The API service is created lazily from
 * NetManager and exposed through api, and submitDiag passes the request's observable and the
 * caller's observer to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.consultation.search

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.RQDiagBeen

import io.reactivex.Observer

class SearchModelImpl : BaseModelImpl<ConsultationApi>(), SearchContract.Model {

    private val apiService by lazy { NetManager.getInstance().create(ConsultationApi::class.java) }
    override val api get() = apiService

    override fun submitDiag(
        observer: Observer<BaseEntity<Boolean>>,
        dataParams: RQDiagBeen
    ) {
        subscribeOnScheduler(observer = observer, observable = api.submitDiag(dataParams))
    }

}
