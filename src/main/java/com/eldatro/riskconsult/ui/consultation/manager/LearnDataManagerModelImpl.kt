/*
 * Network side of the article screen: each call builds a ConsultationApi request and hands it,
 * together with the presenter's observer, to subscribeOnScheduler. The api is created lazily
 * through NetManager.
 */
package com.eldatro.riskconsult.ui.consultation.manager

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen
import io.reactivex.Observer

class LearnDataManagerModelImpl: BaseModelImpl<ConsultationApi>(),
    LearnDataManagerContract.Model {
    override val api by lazy { NetManager.getInstance().create(ConsultationApi::class.java) }

    override fun deleteLearnData(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer,api.deleteArticle(id))
    }

    override fun loadArticleList(
        observer: Observer<BaseEntity<BaseListBeen<TCArticleBeen>>>,
        id: String,
        current: Int
    ) {
        // Page size is fixed at 20, and current is passed through as the page number.
        subscribeOnScheduler(observer,api.getArticlePage(id,current,20))
    }
}
