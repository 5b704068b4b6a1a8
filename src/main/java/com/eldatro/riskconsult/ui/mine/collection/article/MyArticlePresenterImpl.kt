/*
 * Connects the article view to its model. loadPage asks the model for the given page and, on
 * success, passes only the records of the result to showArticles. The model is built lazily on the
 * first load.
 */
package com.eldatro.riskconsult.ui.mine.collection.article

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MyCollectArticleBeen

class MyArticlePresenterImpl(
        view: MyArticleContract.View
) : BasePresenterImpl<MyArticleContract.View, MyArticleContract.Model>(view), MyArticleContract.Presenter{

    override val model: MyArticleContract.Model by lazy {
        MyArticleModelImpl()
    }

    override fun loadPage(page: Int) {
        // Because onFailure does nothing, the view is never called, and the activity's page
        // counter stays where it was for the next load.
        model.fetchArticles(object : CommonObserver<MyCollectArticleBeen>() {
            override fun onSuccess(t: MyCollectArticleBeen) {
                view.showArticles(t.records)
            }

            // Failures are ignored on this page
            override fun onFailure(s: String?) {}
        }, page)
    }
}
