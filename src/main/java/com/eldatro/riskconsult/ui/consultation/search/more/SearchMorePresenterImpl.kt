/*
 * Connects the search-more view to SearchMoreModelImpl: searchMore forwards the query to the model
 * with an observer that hands each successful result list to view.showMoreResults.
 */
package com.eldatro.riskconsult.ui.consultation.search.more

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl

class SearchMorePresenterImpl(
    view:SearchMoreContract.View
) : BasePresenterImpl<SearchMoreContract.View, SearchMoreContract.Model>(view)
    , SearchMoreContract.Presenter {

    /**
     * Created on the first search or the first read of model, and both paths share this one
     * instance.
     */
    private val mModel:SearchMoreContract.Model by lazy {
        SearchMoreModelImpl()
    }

    override val model: SearchMoreContract.Model get() = mModel

    override fun searchMore(keyword: String?, type: Int, page: Int, flag: Int?) {
        mModel.searchMore(object : CommonObserver<List<Any?>>(){
            override fun onSuccess(t: List<Any?>) {
                view.showMoreResults(t)
            }
            override fun onFailure(msg: String?) {
            }
        },keyword,type,page,flag)
    }
}
