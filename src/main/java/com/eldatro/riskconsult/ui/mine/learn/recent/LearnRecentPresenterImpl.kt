/*
 * Loads one page of recent lives through LearnRecentModelImpl and forwards that page's records to
 * showRecentLives, which appends them and advances the fragment's page counter.
 */
package com.eldatro.riskconsult.ui.mine.learn.recent

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen

/**
 * title:最近观看Presenter
 */
class LearnRecentPresenterImpl(view: LearnRecentContract.View)
    : BasePresenterImpl<LearnRecentContract.View, LearnRecentContract.Model>(view),
    LearnRecentContract.Presenter {

    /**
     * Lazily built, so no model or API service exists until the first load.
     */
    private val mModel by lazy { LearnRecentModelImpl() }

    override val model: LearnRecentContract.Model get() = mModel

    /**
     * 加载分页
     */
    fun loadPage(page: Int) {
        // The page comes from the fragment's counter unchanged; this class keeps no paging state
        // of its own.
        model.fetchRecentLives(object: CommonObserver<BaseListBeen<OnlineLiveBeen>>(){
            override fun onSuccess(been: BaseListBeen<OnlineLiveBeen>) {
                view.showRecentLives(been.records)
            }

            // A failure shows the server's message.
            override fun onFailure(msg: String?) { view.showError(msg) }
        }, page)
    }

}
