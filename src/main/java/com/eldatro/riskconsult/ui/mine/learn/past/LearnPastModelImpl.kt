/*
 * Supplies past-lives pages: the API service is built lazily through NetManager, and each request
 * runs through subscribeOnScheduler to the caller's observer.
 */
package com.eldatro.riskconsult.ui.mine.learn.past

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import io.reactivex.Observer

class LearnPastModelImpl : BaseModelImpl<OnlineApiService>() ,LearnPastContract.Model{

    override val api by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    override fun fetchPastLives(observer: Observer<BaseEntity<BaseListBeen<OnlineLiveBeen>>>, current: Int) {
        // Page size is fixed at 20, which the fragment's full-page check relies on.
        subscribeOnScheduler(observer,api.getEnrolledPage(current, 2, 20))
    }
}
