/*
 * Passes history requests to the model with DBObserver callbacks and shows the label lists that
 * come back via showSearchHistory. saveHistory stores an entry without refreshing the view. A
 * caller that needs the updated list should use addSearchHistory, or call requestHistory after
 * saving.
 */
package com.eldatro.riskconsult.base.mvp.dbbase

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.SearchHistoryLableBeen

abstract class DBBasePresenterImpl<V : DBBaseContract.BaseView, M : DBBaseContract.BaseModel> constructor(
    mDBView: V
) : BasePresenterImpl<V, M>(mDBView),
    DBBaseContract.BasePresenter {

    override fun requestHistory() {
        model.loadHistory(object : DBObserver<List<SearchHistoryLableBeen>>() {
            override fun onSuccess(t: List<SearchHistoryLableBeen>) {
                view.showSearchHistory(t)
            }
        })
    }

    override fun saveHistory(content: String) {
        model.insertHistory(object : DBObserver<String>() {
            override fun onSuccess(t: String) {
            }
        }, content)
    }

    /**
     * No observer is involved here, so the view is never told that the history was cleared and
     * must refresh its own list.
     */
    override fun clearHistory() {
        model.clearHistory()
    }

    override fun addSearchHistory(content: String) {
        model.addHistory(object : DBObserver<List<SearchHistoryLableBeen>>() {
            override fun onSuccess(t: List<SearchHistoryLableBeen>) {
                view.showSearchHistory(t)
            }
        }, content)
    }

}
