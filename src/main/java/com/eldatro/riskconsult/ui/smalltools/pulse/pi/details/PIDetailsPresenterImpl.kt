/*
 * Asks the model for the article list and passes a successful result to view.showArticles; a
 * failure leaves the view unchanged.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.pi.details

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class PIDetailsPresenterImpl(view: PIDetailsContract.View) :
    BasePresenterImpl<PIDetailsContract.View, PIDetailsContract.Model>(view),
    PIDetailsContract.Presenter {

    private val modelLazy = lazy { PIDetailsModelImpl() }

    override val model: PIDetailsContract.Model get() {
        return modelLazy.value
    }

    fun loadArticles(id: String) {
        // The model takes an observer of the BaseEntity-wrapped list, while this CommonObserver is
        // typed by the plain list, so CommonObserver bridges the two types.
        model.loadArticles(object : CommonObserver<List<SmallToolsArticleBeen>>() {
            override fun onSuccess(t: List<SmallToolsArticleBeen>) {
                view.showArticles(t)
            }

            override fun onFailure(msg: String?) {

            }
        }, id)
    }
}
