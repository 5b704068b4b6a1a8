/*
 * Fetches a page of live search results and sets each record's ssTitle from its title via
 * setHighLight with "<em>" and "</em>" before the observer gets it; the lazily built history
 * database manager reaches the base class through getDatabase.
 */
package com.eldatro.riskconsult.ui.fragment.search.live

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.history.search.live.SearchLiveHistoryDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.YSZKApp
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBaseModelImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen
import io.reactivex.Observer

class SearchLiveModelImpl
    : SearchBaseModelImpl<SearchLiveHistoryDBManager>(),
        SearchLiveContract.Model {
    override fun getDatabase() = dbManager
    private val dbManager by lazy { SearchLiveHistoryDBManager.getInstance(YSZKApp.instance) }

    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    // Requests 20 records per page for the given keyword.
    override fun searchLive(
            observer: Observer<BaseEntity<BaseListBeen<LiveSearchBeen>>>,
            pageNum: Int,
            keyword: String?
    ) = subscribeOnScheduler(observer,
            api.searchLive(keyword, pageNum, 20, null).map {
                // A null result or records list skips the loop; a null title becomes an empty
                // string.
                it.result?.let {
                    it.records?.forEach {
                        it.ssTitle = setHighLight(it.title?:"", "<em>", "</em>")
                    }
                }
                it
            })
}
