/*
 * Turns each request the presenter makes into a ConsultationApi call: a paged article list, a
 * delete by id, or a suggestion submit. Each call is handed to subscribeOnScheduler together with
 * the presenter's observer, so results reach the presenter only through that observer.
 */
package com.eldatro.riskconsult.ui.consultation.suggest

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen
import io.reactivex.Observer

class ConsultationSuggestModelImpl : BaseModelImpl<ConsultationApi>(),
    ConsultationSuggestContract.Model {

    override fun loadArticleList(
        observer: Observer<BaseEntity<BaseListBeen<TCArticleBeen>>>,
        id: String,
        current: Int
    ) {
        // The page size is fixed at 20, and current is the page number passed in from the
        // activity.
        subscribeOnScheduler(observer, api.getArticlePage(id, current, 20))
    }

    override fun deleteArticle(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.deleteArticle(id))
    }

    override fun submitSuggest(observer: Observer<BaseEntity<Boolean>>, params: RQSuggestBeen) {
        subscribeOnScheduler(observer, api.submitSuggest(params))
    }

    private val mApi by lazy {
        NetManager.getInstance().create(ConsultationApi::class.java)
    }

    /**
     * Backed by a lazy field, so NetManager builds the service on first use and every later call
     * reuses it.
     */
    override val api get() = mApi
}
