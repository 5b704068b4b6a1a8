/*
 * Connects the details view to its model. loadArticles asks the model for recommended articles and
 * passes a successful list to the view's showAvdArticleDetail.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.avd.details

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class AVDDetailsPresenterImpl(view: AVDDetailsContract.View)
    : BasePresenterImpl<AVDDetailsContract.View, AVDDetailsContract.Model>(view),
    AVDDetailsContract.Presenter {

    private val modelLazy = lazy { AVDDetailsModelImpl() }

    override val model: AVDDetailsContract.Model get() = modelLazy.value
    override fun loadArticles(id: String) {
        model.loadAvdArticleDetail(object : CommonObserver<List<SmallToolsArticleBeen>>(){
            override fun onSuccess(result: List<SmallToolsArticleBeen>) {
                view.showAvdArticleDetail(result)
            }

            // Failures are ignored, so the recommendation list keeps its layout visibility and no
            // error reaches the view.
            override fun onFailure(msg: String?) {}
        },id)
    }

}
