/*
 * Loads an expert's dynamics twenty per page for a paged list, forwarding the Api request to the
 * observer through subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.mvp.contract.ExpertDynamicContract
import io.reactivex.Observer

class ExpertDynamicModelImpl:BaseModelImpl<Api>(),ExpertDynamicContract.Model{
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }
    override fun loadExpertDynamicList(
        observer: Observer<BaseEntity<BaseListBeen<DynamicBeen>>>,
        uId: String?,
        page: Int
    ) {
        // The caller's page number is passed on unchanged, and the page size is fixed at 20.
        subscribeOnScheduler(observer,api.pageDynamics(uId,page,20))
    }
}
