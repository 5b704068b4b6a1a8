/*
 * Loads pages of an expert's released items for an id using pageHomePush, handing each request and
 * the caller's observer to the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen
import com.eldatro.riskconsult.mvp.contract.ExpertReleaseContract
import io.reactivex.Observer

class ExpertReleaseModelImpl : BaseModelImpl<Api>(),
    ExpertReleaseContract.Model {

    /**
     * Built on first access, so an instance that never loads anything creates no client.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadExpertReleaseList(observer: Observer<BaseEntity<BaseListBeen<ExpertReleaseBeen>>>,
                                   id: String?,
                                   current: Int) {
        // The page size is fixed at 20, and current goes through as given.
        subscribeOnScheduler(observer, api.pageHomePush(id,current,20))
    }
}
