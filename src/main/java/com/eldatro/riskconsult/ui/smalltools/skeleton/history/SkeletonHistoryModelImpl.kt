/*
 * Fetches one page of skeleton records from the network API with a fixed page size of 20. It hands
 * the request and the caller's observer to the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams
import io.reactivex.Observer

class SkeletonHistoryModelImpl : BaseModelImpl<Api>(), SkeletonHistoryContract.Model {

    /**
     * The API client is created on first use through the shared NetManager instance.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadHistory(
        observer: Observer<BaseEntity<BaseListBeen<SkeletonParams>>>,
        page: Int
    ) {
        // This 20 must match the full-page check in showHistory, which decides whether more pages
        // may follow.
        subscribeOnScheduler(observer, api.listBones(page, 20))
    }
}
