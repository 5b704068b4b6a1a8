/*
 * Connects the search view to LiveSearchModelImpl: each loadLiveList call starts one model search
 * and forwards a successful page to showSearchResults.
 */
package com.eldatro.riskconsult.ui.online.search

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen

class LiveSearchPresenterImpl(view: LiveSearchContract.View) : BasePresenterImpl<LiveSearchContract.View,LiveSearchContract.Model>(view),LiveSearchContract.Presenter{

    override val model get() = mModel
    private val mModel: LiveSearchContract.Model by lazy {
        LiveSearchModelImpl()
    }

    override fun loadLiveList(page: Int, total: Int, keyword: String?) {
        mModel.searchLives(object : CommonObserver<LiveListBeen<OnlineLiveBeen>>() {
            override fun onSuccess(t: LiveListBeen<OnlineLiveBeen>) {
                view.showSearchResults(t)
            }

            // A failure calls nothing on the view, so the list and its paging counters stay as
            // they were.
            override fun onFailure(msg: String?) {

            }
        },page, total,keyword)
    }
}
