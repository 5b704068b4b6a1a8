/*
 * Connects the history activity to the model. loadHistory asks the model for the given tool and
 * page, then passes the records of a successful response to the view's showPulseHistory.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.ToolSpulseBeen

class PulseHistoryListPresenterImpl(view: PulseHistoryListContract.View) :BasePresenterImpl<PulseHistoryListContract.View, PulseHistoryListContract.Model>(view), PulseHistoryListContract.Presenter {

    override val model get() = mModel
    private val mModel: PulseHistoryListContract.Model by lazy { PulseHistoryListModelImpl() }

    /**
     * Each call creates a new observer, and the page number is passed through unchanged.
     */
    fun loadHistory(toolId:String,current:Int) {
        mModel.loadPulseHistory(object : CommonObserver<BaseListBeen<ToolSpulseBeen>>() {
            override fun onSuccess(t: BaseListBeen<ToolSpulseBeen>) {
                view.showPulseHistory(t.records)
            }

            // A failure leaves the view and its list untouched.
            override fun onFailure(error: String?) {}
        },toolId,current)
    }
}
