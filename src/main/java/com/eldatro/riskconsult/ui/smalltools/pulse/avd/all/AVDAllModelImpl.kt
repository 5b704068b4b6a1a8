/*
 * Network side of the all-data screen, which builds requests for points and recommended articles
 * on the lazily created Api. It passes each request with its observer to subscribeOnScheduler from
 * the base model.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd.all

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import io.reactivex.Observer

class AVDAllModelImpl : BaseModelImpl<Api>(), AVDAllContract.Model {

    /**
     * The Retrofit-style service is created from NetManager on first call and reused afterwards.
     */
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadAvdPoints(
        observer: Observer<BaseEntity<List<RQPIPointBeen>>>,
        type: Int
    ) {
        // The type is forwarded unchanged as the listPulseAll argument.
        subscribeOnScheduler(observer, api.listPulseAll(type))
    }

    override fun loadAvdArticles(
        observer: Observer<BaseEntity<List<SmallToolsArticleBeen>>>,
        id: String
    ) {
        // The article id string goes directly to listRecommendArticles (tool/recommend/art).
        subscribeOnScheduler(observer, api.listRecommendArticles(id))
    }
}
