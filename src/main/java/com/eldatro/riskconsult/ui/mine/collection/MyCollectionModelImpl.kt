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
     * Created on first use and then reused for every request this model makes.
     */
    val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun mVideo(observer: Observer<BaseEntity<MyCollectTVBeen>>) {
        // The element type is erased at runtime, so this cast only checks that records is a
        // MutableList.
        val ob = api.pageCollectVideos().map {
            val list = it.result?.records
            // A null result or records makes this cast throw, and map then sends the error to the
            // observer's onError.
            it.result?.records = list as MutableList<MyCollectBeen>
            it
        }
        subscribeOnScheduler(observer, ob)
    }

    override fun fetchLiveCollection(observer: Observer<BaseEntity<BaseListBeen<OnlineLiveBeen>>>) {
        subscribeOnScheduler(observer, api.pageCollectLives())
    }

    override fun mArticle(observer: Observer<BaseEntity<MyCollectArticleBeen>>) {
        val ob = api.pageCollectArticles().map {
            val list = it.result?.records
            it.result?.records = list as MutableList<MyCollectBeen>
            it
        }
        subscribeOnScheduler(observer, ob)
    }

    override fun mQA(observer: Observer<BaseEntity<MyCollectQABeen>>) {
        val ob = api.pageCollectQas().map {
            val list = it.result?.records
            it.result?.records = list as MutableList<Qa>
            it
        }
        subscribeOnScheduler(observer, ob)
    }
}
