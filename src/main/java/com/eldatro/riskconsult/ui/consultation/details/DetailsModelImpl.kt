/*
 * Supplies the details screen's network calls through a ConsultationApi created by NetManager. A
 * full load requests the apply info and the first article page together and zips them into one
 * apply info response. Separate calls submit a suggestion or fetch only the articles again. Each
 * observable is passed to subscribeOnScheduler together with the caller's observer.
 */
package com.eldatro.riskconsult.ui.consultation.details

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationApplyInfoBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQSuggestBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.BiFunction

class DetailsModelImpl : BaseModelImpl<ConsultationApi>(), DetailsContract.Model {

    override val api: ConsultationApi by lazy { NetManager.getInstance().create(ConsultationApi::class.java) }

    override fun loadApplyInfo(observer: Observer<BaseEntity<ConsultationApplyInfoBeen?>>, id: String) {
        // Both requests are only built here and run when zip is subscribed. Zip emits once both
        // have responded, and an error from either one fails the whole load.
        val consultationApplyInfo = api.getApplyInfo(id)
        val consultationArticles = api.getArticlePage(id, 1, 3)
        // Appends the first articles to the apply info's data list
        val zip = Observable.zip(consultationApplyInfo,consultationArticles,
            BiFunction<BaseEntity<ConsultationApplyInfoBeen?>,BaseEntity<BaseListBeen<TCArticleBeen>>,BaseEntity<ConsultationApplyInfoBeen?>> {
                    applyInfo: BaseEntity<ConsultationApplyInfoBeen?>, articles: BaseEntity<BaseListBeen<TCArticleBeen>> ->
                articles.result?.records ?.let { applyInfo.result?.dataList ?.addAll(it) }
                applyInfo
            })
        subscribeOnScheduler(observer, zip)
    }

    override fun submitSuggest(observer: Observer<BaseEntity<Boolean>>, rqSuggestBeen: RQSuggestBeen) {
        subscribeOnScheduler(observer, api.submitSuggest(rqSuggestBeen))
    }

    override fun loadArticleList(observer: Observer<BaseEntity<BaseListBeen<TCArticleBeen>>>, id: String) {
        // Fetches page 1 with size 3, the same page that loadApplyInfo merges on a full load.
        subscribeOnScheduler(observer, api.getArticlePage(id, 1, 3))
    }

}
