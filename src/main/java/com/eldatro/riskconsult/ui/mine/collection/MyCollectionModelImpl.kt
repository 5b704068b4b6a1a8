/*
 * Loads the user's collected videos, lives, articles and Q&A entries from the Api created by
 * NetManager. Each fetch method hands an observable and the caller's observer to
 * subscribeOnScheduler from the base model. Video, article and Q&A responses pass through a map
 * step that reassigns their records list before delivery, while the live response is passed on
 * unchanged.
 */
package com.eldatro.riskconsult.ui.mine.collection

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MyCollectArticleBeen
import com.eldatro.riskconsult.entity.commont.MyCollectBeen
import com.eldatro.riskconsult.entity.commont.MyCollectQABeen
import com.eldatro.riskconsult.entity.commont.MyCollectTVBeen
import com.eldatro.riskconsult.entity.commont.Qa
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen
import io.reactivex.Observer

class MyCollectionModelImpl : BaseModelImpl<Api>(), MyCollectionContract.Model {
    /**
     * Built on first use, so no Api instance is created until a fetch method first runs.
     */
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun fetchVideoCollection(observer: Observer<BaseEntity<MyCollectTVBeen>>) {
        // The map reassigns records through a cast to MutableList<MyCollectBeen> and returns the
        // same entity, so the observer receives the response object itself rather than a new one.
        val ob = api.myVideo(1, 3).map {
            val list = it.result?.records
            it.result?.records = list as MutableList<MyCollectBeen>
            it
        }
        subscribeOnScheduler(observer, ob)
    }

    override fun fetchLiveCollection(observer: Observer<BaseEntity<BaseListBeen<OnlineLiveBeen>>>) {
        subscribeOnScheduler(observer, api.collectLive(1, 3))
    }

    override fun fetchArticleCollection(observer: Observer<BaseEntity<MyCollectArticleBeen>>) {
        val ob = api.myArticle(1, 3).map {
            val list = it.result?.records
            it.result?.records = list as MutableList<MyCollectBeen>
            it
        }
        subscribeOnScheduler(observer, ob)
    }

    override fun fetchQaCollection(observer: Observer<BaseEntity<MyCollectQABeen>>) {
        val ob = api.myQA(1, 3).map {
            val list = it.result?.records
            it.result?.records = list as MutableList<Qa>
            it
        }
        subscribeOnScheduler(observer, ob)
    }
}
