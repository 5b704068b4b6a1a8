/*
 * Asks the live search model for one page of results and passes the records of a successful
 * response to the view's showLiveResults.
 */
package com.eldatro.riskconsult.ui.fragment.search.live

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBasePresenterImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.LiveSearchBeen

class SearchLivePresenterImpl(
        view: SearchLiveContract.View
) : SearchBasePresenterImpl<SearchLiveContract.View, SearchLiveContract.Model>(view), SearchLiveContract.Presenter {
    override val model get() = mModel
    /**
     * The model is built on first use and exposed to the base presenter through model.
     */
    private val mModel: SearchLiveContract.Model by lazy { SearchLiveModelImpl() }

    fun searchLive(pageNum: Int, keyword: String?) {
        mModel.run {
            searchLive(object : CommonObserver<BaseListBeen<LiveSearchBeen>>() {
                // Records arrive with ssTitle already set by the model.
                override fun onSuccess(been: BaseListBeen<LiveSearchBeen>) =
                        view.showLiveResults(been.records)

                override fun onFailure(msg: String?) {
                }
            }, pageNum, keyword)
        }
    }
}
