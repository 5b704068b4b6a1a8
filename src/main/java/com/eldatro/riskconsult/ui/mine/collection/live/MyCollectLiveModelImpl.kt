/*
 * Fetches one page of the user's collected lives from the Api service, 20 per page. It delivers
 * the list-wrapped result to the observer through subscribeOnScheduler. The api instance is
 * created from NetManager on first use.
 */
package com.eldatro.riskconsult.ui.mine.collection.live

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import io.reactivex.Observer

class MyCollectLiveModelImpl : BaseModelImpl<Api>(), MyCollectLiveContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun fetchLives(
        observer: Observer<BaseEntity<BaseListBeen<OnlineLiveBeen>>>,
        page: Int
    ) {
        // The activity checks against this page size of 20 to decide whether load-more stays
        // enabled.
        subscribeOnScheduler(observer, api.collectLive(page, 20))
    }
}
