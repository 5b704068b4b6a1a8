/*
 * Passes a page request from the view to the model and sends the result back: success hands the
 * page's records to showHistory, failure hands the message to showError.
 */
package com.eldatro.riskconsult.ui.smalltools.uapi.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.UAPIHistoryBeen

class UAPIHistoryPresenterImpl(view: UAPIHistoryContract.View)
    : BasePresenterImpl<UAPIHistoryContract.View, UAPIHistoryContract.Model>(view), UAPIHistoryContract.Presenter {
    override val model: UAPIHistoryContract.Model by lazy {
        UAPIHistoryModelImpl()
    }

    fun loadHistory(current: Int, from: UAPIHistoryActivity.From) {
        // A new observer is made for each call, so a refresh and a load-more in flight at once
        // report separately.
        val callBack = object : CommonObserver<BaseListBeen<UAPIHistoryBeen>>() {
            // A failure shows the server's message; current stays put.
            override fun onFailure(msg: String?) { view.showError(msg) }
            override fun onSuccess(t: BaseListBeen<UAPIHistoryBeen>) {
                // Only this page's records; the view decides whether to replace or add them.
                view.showHistory(t.records)
            }
        }
        model.loadHistory(callBack, current, from)
    }
}
