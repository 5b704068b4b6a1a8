/*
 * Fetches recommended articles: loadAvdArticleDetail passes the listRecommendArticles request for
 * the given id, together with the caller's observer, to the base model's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd.details

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import io.reactivex.Observer

class AVDDetailsModelImpl : BaseModelImpl<Api>(),AVDDetailsContract.Model {
    /**
     * The API service is created through NetManager on first use and reused after that.
     */
    private val apiLazy = lazy { NetManager.instance.createService(Api::class.java) }
    override val api: Api get() = apiLazy.value
    override fun loadAvdArticleDetail(
        observer: Observer<BaseEntity<List<SmallToolsArticleBeen>>>,
        id: String
    ) {
        subscribeOnScheduler(observer,api.listRecommendArticles(id))
    }

}
