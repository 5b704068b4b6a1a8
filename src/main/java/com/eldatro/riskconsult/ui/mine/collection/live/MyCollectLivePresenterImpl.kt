/*
 * Presenter for a paged list of collected live sessions: loadPage asks the model for one page and
 * passes the records of a successful response to the view.
 */
package com.eldatro.riskconsult.ui.mine.collection.live

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen

class MyCollectLivePresenterImpl(view: MyCollectLiveContract.View) :
    BasePresenterImpl<MyCollectLiveContract.View, MyCollectLiveContract.Model>(view),
    MyCollectLiveContract.Presenter {
    /**
     * The model is created on first access through the model getter, so one instance serves every
     * page request.
     */
    private val mModel: MyCollectLiveContract.Model by lazy { MyCollectLiveModelImpl() }
    override val model: MyCollectLiveContract.Model get() = mModel

    override fun loadPage(page: Int) {
        model.fetchLives(object : CommonObserver<BaseListBeen<OnlineLiveBeen>>(){
            override fun onSuccess(been: BaseListBeen<OnlineLiveBeen>) {
                view.showLives(been.records)
            }

            override fun onFailure(message: String?) {
            }
        }, page)
    }
}
