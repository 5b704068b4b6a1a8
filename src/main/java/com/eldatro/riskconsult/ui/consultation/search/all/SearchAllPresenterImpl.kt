/*
 * Starts a keyword search through a lazily created SearchAllModelImpl and passes the flattened
 * list of headers and rows to the view's showSearchResults.
 */
package com.eldatro.riskconsult.ui.consultation.search.all

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class SearchAllPresenterImpl(view: SearchAllContract.View) :
    BasePresenterImpl<SearchAllContract.View, SearchAllContract.Model>(view),
    SearchAllContract.Presenter {

    override val model: SearchAllContract.Model by lazy { SearchAllModelImpl() }

    fun search(keyWord: String) {
        model.searchAll(object : CommonObserver<List<@JvmSuppressWildcards Any>>(){
            override fun onSuccess(t: List<@JvmSuppressWildcards Any>) {
                // t is the mixed list built by the model, in reply order.
                view.showSearchResults(t)
            }

            override fun onFailure(message: String?) {

            }
        },keyWord)
    }
}
