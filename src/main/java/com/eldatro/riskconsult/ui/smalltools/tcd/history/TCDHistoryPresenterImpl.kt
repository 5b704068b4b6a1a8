/*
 * Connects the history view to its model: loadData passes the page number to the model together
 * with an observer that sends the records of a successful response to view.showHistory.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams

class TCDHistoryPresenterImpl(view: TCDHistoryContract.View) :
    BasePresenterImpl<TCDHistoryContract.View, TCDHistoryContract.Model>(view), TCDHistoryContract.Presenter{
    /**
     * The model is created on the first loadData call.
     */
    override val model: TCDHistoryContract.Model by lazy { TCDHistoryModelImpl() }

    fun loadData(current: Int) {
        model.loadHistory(object : CommonObserver<BaseListBeen<TCDParams>>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: BaseListBeen<TCDParams>) {
                // Only the records reach the view, which tracks paging itself through current and
                // the page size.
                view.showHistory(t.records)
            }
        },current)
    }
}
