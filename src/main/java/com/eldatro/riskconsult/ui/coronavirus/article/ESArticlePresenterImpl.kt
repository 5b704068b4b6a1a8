/*
 * Links the article view to ESArticleModelImpl: requestData asks the model for a page and passes
 * the records of a successful response to view.showArticles.
 */
package com.eldatro.riskconsult.ui.coronavirus.article

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ESArcticleBeen

class ESArticlePresenterImpl(view: ESArticleContract.View) : BasePresenterImpl<ESArticleContract.View, ESArticleContract.Model>(view),ESArticleContract.Presenter {
    override val model: ESArticleContract.Model by lazy { ESArticleModelImpl() }
    override fun requestData(page:Int) {
        model.loadArticles(object : CommonObserver<BaseListBeen<ESArcticleBeen>>() {
            override fun onSuccess(t: BaseListBeen<ESArcticleBeen>) {
                view.showArticles(t.records)
            }

            // Nothing happens on failure, so the view's page counter stays put and the next
            // request asks for the same page.
            override fun onFailure(msg: String?) {
            }
        },page)
    }
}
