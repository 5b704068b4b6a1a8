package com.eldatro.riskconsult.ui.smalltools.fgafwec.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen

class HistoryPresenterImpl(view: HistoryContract.View) :
    BasePresenterImpl<HistoryContract.View, HistoryContract.Model>(view), HistoryContract.Presenter {
    override val model by lazy { HistoryModelImpl() }

    fun loadRecords(current:Int){
        model.loadHistory(object : CommonObserver<BaseListBeen<FGAFWECParamsBeen>>() {
            // A failure shows the server's message; current stays the same, so the next load
            // asks for the same page again.
            override fun onFailure(message: String?) {
                this@HistoryPresenterImpl.view.showError(message)
            }

            override fun onSuccess(t: BaseListBeen<FGAFWECParamsBeen>) {
                // Only records are passed on; paging depends on the page size, not on totals from
                // the response.
                this@HistoryPresenterImpl.view.showHistory(t.records)
            }
        },current)
    }
}
