/*
 * Requests one page of the user's enrolled lives from OnlineApiService and subscribes the caller's
 * observer to it through the base model's scheduler helper.
 */
package com.eldatro.riskconsult.ui.mine.learn.recent

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import io.reactivex.Observer

/**
 * title:最近观看Model
 */
class LearnRecentModelImpl : BaseModelImpl<OnlineApiService>(), LearnRecentContract.Model {

    /**
     * Created lazily from NetManager on the first read of api.
     */
    private val mApi by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    override val api: OnlineApiService get() = mApi

    /**
     * 最近观看的直播列表
     */
    override fun fetchRecentLives(
        observer: Observer<BaseEntity<BaseListBeen<OnlineLiveBeen>>>,
        page: Int
    ) {
        // The fragment treats any page with fewer than 20 records as the last one, which ties its
        // end check to the 20 passed here.
        subscribeOnScheduler(observer, api.getEnrolledPage(page, 1, 20))
    }

}
