/*
 * Search presenter. Each history list the model emits is shown by the view, and load errors are
 * ignored. Saves report through SaveHistoryObserver, whose result makes the activity reload the
 * history.
 */
package com.eldatro.riskconsult.ui.college.search

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.SearchHistoryBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SearchPresenterImpl(
    view:SearchContract.View
):BasePresenterImpl<SearchContract.View,SearchContract.Model>(view),
    SearchContract.Presenter {
    override val model:SearchContract.Model by lazy { SearchModelImpl() }

    override fun loadHistory(){
        model.loadSearchHistory(object : Observer<List<SearchHistoryBeen>>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                // The subscription is handed to addDisposable in the base presenter.
                addDisposable(d)
            }

            override fun onNext(t: List<SearchHistoryBeen>) {
                view.showSearchHistory(t)
            }

            override fun onError(e: Throwable) {}
        })
    }

    override fun clearHistory(){
        // Only storage is cleared here, and HistoryController empties the on-screen list itself.
        model.clearSearchHistory()
    }

    override fun saveHistory(content: String){
        model.saveSearchHistory(SaveHistoryObserver(this), content)
    }
}
