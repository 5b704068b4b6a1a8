/*
 * Presenter for publishing a live. loadLiveTypes and releaseLive each call the lazily created
 * model with an anonymous CommonObserver whose onSuccess passes the typed result to the view. Both
 * failure callbacks are empty, so on error the view receives nothing.
 */
package com.eldatro.riskconsult.ui.online.release

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.RQReleaseLiveBeen
import com.eldatro.riskconsult.ui.online.entity.ReleaseLiveTypeBeen

class ReleasePresenterImpl(view: ReleaseContract.View):
    BasePresenterImpl<ReleaseContract.View, ReleaseContract.Model>(view),
    ReleaseContract.Presenter {

    override val model get() = mModel
    private val mModel: ReleaseContract.Model by lazy { ReleaseModelImpl() }

    /**发布直播*/
    fun releaseLive(been: RQReleaseLiveBeen){
        mModel.submitRelease(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                // The Boolean from the server goes to the view unchanged, so the view decides what
                // false means.
                view.onReleaseResult(t)
            }

            override fun onFailure(msg: String?) {}
        },been)
    }

    /**直播类型*/
    fun loadLiveTypes(){
        mModel.fetchLiveTypes(object : CommonObserver<List<ReleaseLiveTypeBeen>>() {
            override fun onSuccess(t: List<ReleaseLiveTypeBeen>) {
                view.showLiveTypes(t)
            }
            override fun onFailure(msg: String?) {}
        })
    }
}
