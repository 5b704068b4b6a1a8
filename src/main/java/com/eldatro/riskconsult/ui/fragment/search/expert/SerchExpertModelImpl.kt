/*
 * Fetches one page of expert search results from the network Api and adjusts each record before it
 * reaches the observer. searchExperts maps the response to set each record's ssName and divider
 * flag, then hands the stream and observer to the base class's subscribeOnScheduler. The history
 * database manager and the Api are both created lazily on first use.
 */
package com.eldatro.riskconsult.ui.fragment.search.expert

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.history.search.expert.SearchExpertHistoryDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseModelImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen
import io.reactivex.Observer

class SerchExpertModelImpl :
    SearchBaseModelImpl<SearchExpertHistoryDBManager>(),
    SerchExpertContract.Model{
    override fun getDatabase() = dbManager
    private val dbManager: SearchExpertHistoryDBManager by lazy {
        SearchExpertHistoryDBManager.getInstance(GlobalApplication.getContext())
    }

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun searchExperts(observer: Observer<BaseEntity<BaseListBeen<ExpertSearchBeen>>>, keyword: String?, page: Int) {
        // Page size is fixed at 20, and a null keyword is passed through unchanged.
        val observable = api.searchExpert(keyword, page, 20, null)
            .map {
                // Records are changed in place. If the result or its records are null, the entity
                // is emitted without changes. For example, with 3 records only index 2 gets
                // isShowDivider false.
                it.result?.records?.forEachIndexed { index, expertSearchBeen ->
                    expertSearchBeen.ssName = setHighLight(expertSearchBeen.name, "<em>", "</em>")
                    // no divider after the last record
                    expertSearchBeen.isShowDivider = index != (it.result?.records?.size ?: 0) - 1
                }
                it
            }
        subscribeOnScheduler(observer, observable)
    }
}
