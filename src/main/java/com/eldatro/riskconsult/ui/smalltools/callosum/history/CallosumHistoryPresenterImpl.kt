/*
 * Bridges the history screen to CallosumHistoryModelImpl: loadHistory passes a page number to the
 * model and, on success, unwraps the records of the returned list and forwards them to the view's
 * showHistory.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumHistoryBeen

class CallosumHistoryPresenterImpl(view : CallosumHistoryContract.View)
    : BasePresenterImpl<CallosumHistoryContract.View, CallosumHistoryContract.Model>(view), CallosumHistoryContract.Presenter {
    override val model get() = mModel
    private val mModel: CallosumHistoryContract.Model by lazy { CallosumHistoryModelImpl() }

    fun loadHistory(current: Int) {
        mModel.loadHistory(object : BasePresenterImpl<CallosumHistoryContract.View, CallosumHistoryContract.Model>.CommonObserver<BaseListBeen<CallosumHistoryBeen>>(){
            override fun onSuccess(been: BaseListBeen<CallosumHistoryBeen>) {
                view.showHistory(been.records)
            }

            // Failures are dropped without telling the view, so the activity's page counter is not
            // advanced.
            override fun onFailure(msg: String?) {}
        }, current)
    }
}
