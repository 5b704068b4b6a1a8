/*
 * Fetches one page of epidemic articles from the lazily created Api and passes the request and
 * observer to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.coronavirus.article

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen
import io.reactivex.Observer

class ESArticleModelImpl : BaseModelImpl<Api>(),ESArticleContract.Model {
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadArticles(observer: Observer<BaseEntity<BaseListBeen<ESArcticleBeen>>>, page: Int) {
        subscribeOnScheduler(observer,
                api.pageEpidemicArticles(page,1,20))
    }

}
