/*
 * Connects the article screen to its model. Each method starts one model call with a
 * CommonObserver whose onSuccess forwards the payload to the matching view method. onFailure does
 * nothing, so a failed load or delete leaves the view's list and saved delete position unchanged.
 * The model is built lazily on the first request.
 */
package com.eldatro.riskconsult.ui.consultation.manager

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen

class LearnDataManagerPresenterImpl(view: LearnDataManagerContract.View) :
    BasePresenterImpl<LearnDataManagerContract.View, LearnDataManagerContract.Model>(view),
    LearnDataManagerContract.Presenter {
    override val model by lazy { LearnDataManagerModelImpl() }

    override fun loadList(id: String, current: Int) {
        // The view's showArticleList reads current from the result, so the page number sent here
        // is not kept by the presenter.
        model.loadArticleList(object : CommonObserver<BaseListBeen<TCArticleBeen>>() {
            override fun onSuccess(t: BaseListBeen<TCArticleBeen>) {
                view.showArticleList(t)
            }

            override fun onFailure(msg: String?) {
            }
        }, id, current)
    }

    override fun deleteArticle(id: String) {
        model.deleteLearnData(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                // The view decides what to do with the returned Boolean.
                view.showDeleteStatus(data)
            }

            override fun onFailure(msg: String?) {
            }
        }, id)
    }
}
