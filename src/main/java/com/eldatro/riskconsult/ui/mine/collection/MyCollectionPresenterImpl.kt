/*
 * Presents the four collection lists to the view. Each fetch method asks the model for one kind of
 * collection and passes a CommonObserver whose onSuccess forwards the result's records to the
 * matching show method on the view. The model is created lazily, on the first fetch or first read
 * of model.
 */
package com.eldatro.riskconsult.ui.mine.collection

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MyCollectArticleBeen
import com.eldatro.riskconsult.entity.commont.MyCollectQABeen
import com.eldatro.riskconsult.entity.commont.MyCollectTVBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen

class MyCollectionPresenterImpl(view: MyCollectionContract.View) :
    BasePresenterImpl<MyCollectionContract.View, MyCollectionContract.Model>(view),
    MyCollectionContract.Presenter {
    /**
     * The getter reads the lazy mModel, so reading model also creates MyCollectionModelImpl if no
     * fetch has run yet.
     */
    override val model get() = mModel
    private val mModel: MyCollectionContract.Model by lazy { MyCollectionModelImpl() }

    fun fetchVideos() = mModel.fetchVideoCollection(object : CommonObserver<MyCollectTVBeen>() {
        override fun onSuccess(been: MyCollectTVBeen) = view.showVideoCollection(been.records)
        // The empty body means a failed request leaves the view untouched, with no message shown
        // and no show method called.
        override fun onFailure(msg: String?) {}
    })

    fun fetchLives() = mModel.fetchLiveCollection(object : CommonObserver<BaseListBeen<OnlineLiveBeen>>() {
        override fun onSuccess(been: BaseListBeen<OnlineLiveBeen>) = view.showLiveCollection(been.records)
        override fun onFailure(msg: String?) {}
    })

    fun fetchArticles() = mModel.fetchArticleCollection(object : CommonObserver<MyCollectArticleBeen>() {
        override fun onSuccess(been: MyCollectArticleBeen) = view.showArticleCollection(been.records)
        override fun onFailure(msg: String?) {}
    })

    fun fetchQuestions() = mModel.fetchQaCollection(object : CommonObserver<MyCollectQABeen>() {
        override fun onSuccess(been: MyCollectQABeen) = view.showQaCollection(been.records)
        override fun onFailure(msg: String?) {}
    })
}
