package com.eldatro.riskconsult.ui.mine.collection.live

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen

class MyCollectLivePresenterImpl(view: MyCollectLiveContract.View) :
    BasePresenterImpl<MyCollectLiveContract.View, MyCollectLiveContract.Model>(view),
    MyCollectLiveContract.Presenter {
    /**
     * Created on first use, so the model exists only once a request is made.
     */
    private val mModel: MyCollectLiveContract.Model by lazy { MyCollectLiveModelImpl() }
    override fun getModel(): MyCollectLiveContract.Model = mModel

    /**
     * Requests one page of collected lives and passes only its records to the view; failures leave
     * the view unchanged.
     */
    override fun loadPage(page: Int) {
        getModel().requestLives(object : CommonObserver<BaseListBeen<OnlineLiveBeen>>(){
            override fun onSuccess(been: BaseListBeen<OnlineLiveBeen>) {
                view.onLiveListLoaded(been.records)
            }

            override fun onError(message: String?) {
            }
        }, page)
    }
}
