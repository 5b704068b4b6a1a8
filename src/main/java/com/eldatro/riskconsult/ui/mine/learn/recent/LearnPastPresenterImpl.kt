/*
 * Fetches one page of past lives through LearnPastModelImpl and passes that page's records to the
 * LearnPastContract view, so the caller owns the page counter.
 */
package com.eldatro.riskconsult.ui.mine.learn.recent

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.mine.learn.past.LearnPastContract
import com.eldatro.riskconsult.ui.mine.learn.past.LearnPastModelImpl
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen

/**
 * title:过往直播Presenter
 */
class LearnPastPresenterImpl(view: LearnPastContract.View)
    : BasePresenterImpl<LearnPastContract.View, LearnPastContract.Model>(view),
    LearnPastContract.Presenter {

    /**
     * Built on first use, so the model exists only once a page is requested or model is read.
     */
    private val mModel by lazy { LearnPastModelImpl() }

    override val model: LearnPastContract.Model get() = mModel

    /**
     * 加载分页
     */
    fun loadPage(page: Int) {
        model.fetchPastLives(object: CommonObserver<BaseListBeen<OnlineLiveBeen>>(){
            override fun onSuccess(been: BaseListBeen<OnlineLiveBeen>) {
                // Only the records list reaches the view; the rest of the page wrapper is dropped
                // here.
                view.showPastLives(been.records)
            }

            override fun onFailure(msg: String?) {}
        }, page)
    }

}
