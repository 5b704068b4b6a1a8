/*
 * Presenter that asks the history model for a page and passes the records in the response to the
 * view.
 */
package com.eldatro.riskconsult.ui.smalltools.pancreas.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams

class PancreasHistoryPresenterImpl(view: PancreasHistoryContract.View): BasePresenterImpl<PancreasHistoryContract.View, PancreasHistoryContract.Model>(view), PancreasHistoryContract.Presenter {

    private val mModel by lazy { PancreasHistoryModelImpl() }

    override val model: PancreasHistoryContract.Model get() = mModel

    fun loadHistory(current: Int) {
        model.loadPancreasHistory(object : CommonObserver<BaseListBeen<PancreasParams>>() {
            override fun onSuccess(t: BaseListBeen<PancreasParams>) {
                // Only the records list goes to the view. Any other fields of BaseListBeen are not
                // used here.
                view.showPancreasHistory(t.records)
            }

            // A failure shows the server's message
            override fun onFailure(msg: String?) { view.showError(msg) }
        }, current)
    }
}
