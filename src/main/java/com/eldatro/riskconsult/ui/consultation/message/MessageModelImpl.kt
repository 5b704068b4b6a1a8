/*
 * Fetches review pages and submits suggestions through ConsultationApi, passing each request and
 * its observer to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.consultation.message

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import io.reactivex.Observer

class MessageModelImpl : BaseModelImpl<ConsultationApi>(), MessageContract.Model {

    override val api
            by lazy {
                NetManager.getInstance().create(ConsultationApi::class.java)
            }

    override fun submitSuggest(observer: Observer<BaseEntity<Boolean>>, params: RQSuggestBeen) {
        // The server's boolean result reaches the observer wrapped in BaseEntity.
        subscribeOnScheduler(observer, api.submitSuggest(params))
    }

    override fun loadReviewList(
        observer: Observer<BaseEntity<BaseListBeen<ConsultationReviewBeen>>>,
        current: Int
    ) {
        // Page size 20 is the same count the activity compares against to decide whether more
        // pages may follow.
        subscribeOnScheduler(
            observer,
            api.getExpReviews(
                current,
                20
            )
                .map {
                    // Every record on the page is marked isExpert, so the adapter always uses the
                    // expert labels for this list. A null result falls back to an empty list, and
                    // the entity itself passes through unchanged.
                    for (item in it.result?.records ?: mutableListOf())
                        item.isExpert = true
                    it
                }
        )
    }

}
