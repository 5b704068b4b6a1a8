/*
 * Connects the history view to the model. loadPage requests a page, and each successful response's
 * records go straight to the view's showHistory.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams

class SkeletonHistoryPresenterImpl(
    view: SkeletonHistoryContract.View
) : BasePresenterImpl<SkeletonHistoryContract.View, SkeletonHistoryContract.Model>(view),
SkeletonHistoryContract.Presenter{

    override val model: SkeletonHistoryContract.Model by lazy {
        SkeletonHistoryModelImpl()
    }


    fun loadPage(page : Int) = model.loadHistory(object : CommonObserver<BaseListBeen<SkeletonParams>>(){
        override fun onSuccess(been: BaseListBeen<SkeletonParams>) {
            view.showHistory(been.records)
        }

        // Failures are dropped without calling the view, so the activity's current is not advanced
        // and the same page is requested again next time.
        override fun onFailure(message: String?) {}
    }, page)
}
