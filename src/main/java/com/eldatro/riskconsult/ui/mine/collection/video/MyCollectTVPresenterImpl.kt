package com.eldatro.riskconsult.ui.mine.collection.video

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MyCollectTVBeen

class MyCollectTVPresenterImpl(view: MyCollectTVContract.View): BasePresenterImpl<MyCollectTVContract.View, MyCollectTVContract.Model>(view), MyCollectTVContract.Presenter {
    override val model: MyCollectTVContract.Model by lazy {
        MyCollectTVModelImpl()
    }

    /**
     * Only records reaches the view. A failure shows the server's message; current stays the same
     * and the same page is requested again.
     */
    override fun loadPage(current: Int) {
        model.fetchVideos(object : CommonObserver<MyCollectTVBeen>(){
            override fun onSuccess(t: MyCollectTVBeen) {
                view.showVideos(t.records)
            }

            override fun onFailure(msg: String?) { view.showError(msg) }
        }, current)
    }
}
