/*
 * Connects the all-live screen to AllLiveModelImpl: each load builds a new CommonObserver whose
 * onSuccess forwards the payload to one view method. The first load goes to showAllLiveFirst,
 * upcoming pages to showMoreLive and past pages to showLiveList. Every onFailure body is empty, so
 * errors leave the view as it was.
 */
package com.eldatro.riskconsult.ui.online.alllive

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.AllLiveBeen
import com.eldatro.riskconsult.ui.online.entity.AllLiveFirstBeen
import com.eldatro.riskconsult.ui.online.entity.LiveListBeen

class AllLivePresenterImpl(view: AllLiveContract.View)
    : BasePresenterImpl<AllLiveContract.View, AllLiveContract.Model>(view),
    AllLiveContract.Presenter{

    override val model get() = mModel
    /**
     * Built lazily on the first load; model exposes this same instance.
     */
    private val mModel: AllLiveContract.Model by lazy { AllLiveModelImpl() }

    fun loadFirstData() {
        mModel.loadAllLiveFirst(object : CommonObserver<AllLiveFirstBeen>(){
            override fun onSuccess(been: AllLiveFirstBeen) {
                view.showAllLiveFirst(been)
            }

            // failures are not reported to the view
            override fun onFailure(msg: String?) {}
        })
    }

    /**
     * Pages the upcoming list; current and size pass straight through to loadAllLiveList.
     */
    fun loadFutureData(current: Int, size: Int) {
        mModel.loadAllLiveList(object : CommonObserver<LiveListBeen<AllLiveBeen>>(){
            override fun onSuccess(been: LiveListBeen<AllLiveBeen>) {
                view.showMoreLive(been)
            }

            override fun onFailure(msg: String?) {}
        }, current, size)
    }

    fun loadPastData(current: Int, size: Int) {
        mModel.loadLiveList(object : CommonObserver<LiveListBeen<AllLiveBeen>>(){
            override fun onSuccess(been: LiveListBeen<AllLiveBeen>) {
                view.showLiveList(been)
            }

            override fun onFailure(msg: String?) {}
        }, current, size)
    }
}
