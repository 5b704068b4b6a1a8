/*
 * Loads the article list for a given id through a lazily created model and passes it to the view
 * on success, while any failure is dropped and the view stays as it was.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.details

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class NBLDetailsPresenterImpl(
    view: NBLDetailsContract.View
) : BasePresenterImpl<NBLDetailsContract.View, NBLDetailsContract.Model>(view)
    , NBLDetailsContract.PresenterL
{
    @JvmField
    val modelLazy = lazy { NBLDetailsModelImpl() }
    override val model by modelLazy

    // The id is handed to the model after the observer, and onSuccess forwards the whole list
    // unchanged to showArticles.
    override fun loadDetails(id: String) {
        model.loadArticles(object : CommonObserver<List<SmallToolsArticleBeen>>(){
            override fun onSuccess(t: List<SmallToolsArticleBeen>) {
                view.showArticles(t)
            }

            // Errors are ignored here
            override fun onFailure(msg: String?) {
            }
        },id)
    }
}
