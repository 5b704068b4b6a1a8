/*
 * Creates the online API service on first use and hands each live search to the base class as a
 * subscription for the presenter's observer.
 */
package com.eldatro.riskconsult.ui.online.search

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen

import io.reactivex.Observer

class LiveSearchModelImpl : BaseModelImpl<OnlineApiService>(),LiveSearchContract.Model{

    override val api: OnlineApiService by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }

    override fun searchLives(
        observer: Observer<BaseEntity<LiveListBeen<OnlineLiveBeen>>>,
        page: Int,
        total: Int,
        keyword: String?
    ) {
        // The page size is fixed at 20, the same count the activity checks to decide whether more
        // pages may follow.
        subscribeOnScheduler(observer, api.searchLives(page,keyword,total,20))
    }
}
