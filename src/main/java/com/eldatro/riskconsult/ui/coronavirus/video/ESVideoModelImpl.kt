/*
 * Fetches one page of videos from the Api endpoint and passes the response to the caller's
 * observer through subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.coronavirus.video

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen

import io.reactivex.Observer

class ESVideoModelImpl : BaseModelImpl<Api>(), ESVideoContract.Model {
    /**
     * resType 2 (videos) keeps this list separate from the articles (resType 1) of the same endpoint.
     */
    override fun loadArticles(observer: Observer<BaseEntity<BaseListBeen<ESArcticleBeen>>>, page: Int) {
        subscribeOnScheduler(
            observer,
            api.pageEpidemicArticles(page, 2, 20)
        )
    }

    /**
     * Created once, on first use, through NetManager.instance.create for the Api interface.
     */
    override val api by lazy {
        NetManager.instance.create(Api::class.java)
    }
}
