/*
 * Keeps search history in a local database through HistoryDBManager. Loading and saving subscribe
 * on the io scheduler and deliver results to the given observer through subscribeOnMain. Clearing
 * is a direct call that runs on the caller's thread.
 */
package com.eldatro.riskconsult.ui.college.search

import app.text.subscribeOnMain
import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.db.history.HistoryDBManager
import com.eldatro.riskconsult.ui.college.entity.SearchHistoryBeen
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

class SearchModelImpl:BaseModelImpl<CollegeApi>(),
    SearchContract.Model {
    override val api: CollegeApi by lazy { NetManager.getInstance().create(CollegeApi::class.java) }
    private val dbManager by lazy { HistoryDBManager.getInstance(GlobalApplication.getContext()) }

    /**
     * 清除查询历史
     */
    override fun clearSearchHistory() {
        dbManager.clearHistory()
    }

    /**
     * 加载历史查询记录
     */
    override fun loadSearchHistory(
        observer: Observer<List<SearchHistoryBeen>>
    ) {
        // The query subscribes on the io scheduler, and the observer is attached through the
        // subscribeOnMain extension.
        dbManager.getAllData().subscribeOn(Schedulers.io()).subscribeOnMain(observer)
    }

    /**
     * 保存查询记录
     */
    override fun saveSearchHistory(observer: Observer<Any>, content: String) {
        // The result is widened to Any so the stream fits Observer<Any>, and SaveHistoryObserver
        // casts it back.
        dbManager.saveData(SearchHistoryBeen(content)).map { it as Any }
            .subscribeOn(Schedulers.io()).subscribeOnMain(observer)
    }
}
