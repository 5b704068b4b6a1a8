/*
 * Model for the all-data screen: it builds an Api client from NetManager on first use and passes
 * each request's observable, together with the caller's observer, to subscribeOnScheduler. The
 * type or id argument goes unchanged to listNasalAll or listRecommendArticles.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.all

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQPIPointBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import io.reactivex.Observer

class NBLAllModelImpl : BaseModelImpl<Api>(),
    NBLAllContract.Model {

    /**
     * Built on the first request, not when the model is constructed.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadPoints(observer: Observer<BaseEntity<List<RQPIPointBeen>>>, type: Int) {
        subscribeOnScheduler(observer, api.listNasalAll(type))
    }

    override fun loadArticles(
        observer: Observer<BaseEntity<List<SmallToolsArticleBeen>>>,
        id: String
    ) {
        subscribeOnScheduler(observer, api.listRecommendArticles(id))
    }
}
