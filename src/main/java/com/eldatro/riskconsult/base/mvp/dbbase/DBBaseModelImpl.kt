/*
 * Reads and writes search history through a HistoryDBIm that subclasses provide via getDatabase,
 * wrapping each stored string in a SearchHistoryLableBeen. The load, insert and add chains
 * subscribe on the io scheduler and observe on the Android main thread, so observers receive
 * results on the UI thread. clearHistory calls clearAll directly, without that scheduler chain.
 */
package com.eldatro.riskconsult.base.mvp.dbbase

import com.dratetix.lib_sqlite.history.HistoryDBIm
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.SearchHistoryLableBeen

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class DBBaseModelImpl<T, M : HistoryDBIm> : BaseModelImpl<T>(),
    DBBaseContract.BaseModel {

    /**
     * The database is fetched again on every call, including inside addHistory's flatMap. An
     * implementation that builds a new instance each time therefore gets a separate one for each
     * step.
     */
    abstract fun getDatabase(): M

    override fun loadHistory(observer: Observer<List<SearchHistoryLableBeen>>) {
        getDatabase()
            .allData
            .map {
                // Each stored string becomes one label, in the order allData emits them. An empty
                // store yields an empty list.
                val labels = mutableListOf<SearchHistoryLableBeen>()
                it.map {
                    labels.add(SearchHistoryLableBeen(it))
                }
                labels
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun insertHistory(observer: Observer<String>, content: String) {
        getDatabase()
            .saveContent(content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun clearHistory() {
        getDatabase().clearAll()
    }

    // Stores the entry, then reloads the whole history list
    override fun addHistory(
        observer: Observer<List<SearchHistoryLableBeen>>,
        content: String
    ) {
        // The reload inside flatMap starts only when saveContent emits, and it runs once for each
        // value saveContent emits.
        getDatabase()
            .saveContent(content)
            .flatMap { getDatabase().allData }
            .map { contents ->
                val labels = mutableListOf<SearchHistoryLableBeen>()
                contents.map {
                    labels.add(SearchHistoryLableBeen(it))
                }
                labels
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
