/*
 * Loads recommended articles for the details screen. The Api is created through NetManager on
 * first use, and loadArticles hands the request observable and the caller's observer to the
 * inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi.details

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

import io.reactivex.Observer

class PIDetailsModelImpl : PIDetailsContract.Model, BaseModelImpl<Api>() {
    private val apiLazy = lazy { NetManager.instance.create(Api::class.java) }
    override val api: Api get() = apiLazy.value

    override fun loadArticles(observer: Observer<BaseEntity<List<SmallToolsArticleBeen>>>, id: String) {
        subscribeOnScheduler(observer, api.listRecommendArticles(id))
    }
}
