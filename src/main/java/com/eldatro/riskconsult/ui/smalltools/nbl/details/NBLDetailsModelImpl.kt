/*
 * Supplies data for the NBL details screen. It lazily creates the Api client through NetManager.
 * loadArticles subscribes the caller's observer to the recommended-article request for the given
 * id, using the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.details

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen
import io.reactivex.Observer

class NBLDetailsModelImpl : BaseModelImpl<Api>(),
    NBLDetailsContract.Model {

    override val api: Api by lazy {
        NetManager.instance.createApi(Api::class.java)
    }

    override fun loadArticles(
        observer: Observer<BaseEntity<List<SmallToolsArticleBeen>>>,
        id: String
    ) {
        subscribeOnScheduler(observer, api.listRecommendArticles(id))
    }
}
