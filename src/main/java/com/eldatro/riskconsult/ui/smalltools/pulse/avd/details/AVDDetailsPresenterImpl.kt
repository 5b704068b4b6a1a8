package com.eldatro.riskconsult.ui.smalltools.pulse.avd.details

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

class AVDDetailsPresenterImpl(view: AVDDetailsContract.View)
    : BasePresenterImpl<AVDDetailsContract.View, AVDDetailsContract.Model>(view),
    AVDDetailsContract.Presenter {

    private val modelLazy = lazy { AVDDetailsModelImpl() }

    override fun getModel(): AVDDetailsContract.Model = modelLazy.value
    override fun loadArticles(id: String) {
        // Only success is passed to the view; failures are ignored, so nothing appears and no
        // error is shown.
        getModel().loadAvdArticleDetail(object : CommonObserver<List<SmallToolsArticleBeen>>(){
            override fun onHttpSuccess(result: List<SmallToolsArticleBeen>) {
                view.showAvdArticleDetail(result)
            }

            // Empty on purpose: a failed article load leaves the page unchanged.
            override fun onHttpFailure(msg: String?) {}
        },id)
    }

}
