/*
 * Connects the list screen to the model. loadPage forwards the page number to the model, and on
 * success passes that page's records to the view's showApplyList.
 */
package com.eldatro.riskconsult.ui.online.applylist

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.LiveApplyBeen

class LiveApplyListPresenterImpl(view: LiveApplyListContract.View) :
    BasePresenterImpl<LiveApplyListContract.View, LiveApplyListContract.Model>(view),
    LiveApplyListContract.Presenter {
    /**
     * The model is built on first access.
     */
    private val mModel: LiveApplyListModelImpl by lazy {
        LiveApplyListModelImpl()
    }

    override val model: LiveApplyListContract.Model get() = mModel

    /**
     * current is the 1-based page number that the activity tracks.
     */
    fun loadPage(current: Int) {
        model.loadApplyList(object : CommonObserver<BaseListBeen<LiveApplyBeen>>() {
            override fun onSuccess(t: BaseListBeen<LiveApplyBeen>) {
                view.showApplyList(t.records)
            }

            // The body is empty, so on failure the view is never called and its page counter stays
            // unchanged.
            override fun onFailure(msg: String?) {
            }

        }, current)
    }
}
