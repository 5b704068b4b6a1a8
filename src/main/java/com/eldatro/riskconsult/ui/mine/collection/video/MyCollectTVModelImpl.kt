/*
 * Supplies the saved-videos data: it builds the Api service from NetManager on first use and
 * passes each page request, with a fixed size of 20, to subscribeOnScheduler with the caller's
 * observer.
 */
package com.eldatro.riskconsult.ui.mine.collection.video

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MyCollectTVBeen
import io.reactivex.Observer

class MyCollectTVModelImpl: BaseModelImpl<Api>(), MyCollectTVContract.Model {

    override val api by lazy {
        NetManager
                .instance
                .create(Api::class.java)
    }

    override fun fetchVideos(observer: Observer<BaseEntity<MyCollectTVBeen>>, current: Int) {
        subscribeOnScheduler(observer, api.myVideo(current,20))
    }
}
