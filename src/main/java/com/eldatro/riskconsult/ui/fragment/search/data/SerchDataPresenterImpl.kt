package com.eldatro.riskconsult.ui.fragment.search.data

import com.eldatro.riskconsult.base.mvp.searchbase.SearchBasePresenterImpl

class SerchDataPresenterImpl(view: SerchDataContract.View) :
    SearchBasePresenterImpl<SerchDataContract.View, SerchDataContract.Model>(view),
    SerchDataContract.Presenter {

    /**
     * The model is built lazily on first use, so the presenter holds one instance for all
     * searches.
     */
    private val model: SerchDataContract.Model by lazy { SerchDataModelImpl() }

    override fun getModel(): SerchDataContract.Model = model

    fun search(keyword: String?) {
        getModel().loadSearchResults(object : CommonObserver<List<Any>>() {
            // Failures are ignored here, so the view is never told a search failed.
            override fun onFailure(msg: String?) {
            }

            // The mixed list of headers and items goes to the view unchanged, in server order.
            override fun onSuccess(t: List<Any>) = getView().showSearchResult(t)
        }, keyword)
    }


}
