/*
 * Fetches one page of live-stream applications from the network service and hands the response to
 * the caller's observer through the base class's subscribeOnScheduler. The page size is fixed at
 * 20, matching the activity's full-page check.
 */
package com.eldatro.riskconsult.ui.online.applylist

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.LiveApplyBeen
import io.reactivex.Observer

class LiveApplyListModelImpl : BaseModelImpl<OnlineApiService>(), LiveApplyListContract.Model {
    /**
     * The service is created from NetManager on first access.
     */
    private val apiService: OnlineApiService by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }

    override val api: OnlineApiService get() = apiService

    override fun loadApplyList(
        observer: Observer<BaseEntity<BaseListBeen<LiveApplyBeen>>>,
        current: Int
    ) {
        subscribeOnScheduler(observer, api.getApplyPage(current, 20))
    }
}
