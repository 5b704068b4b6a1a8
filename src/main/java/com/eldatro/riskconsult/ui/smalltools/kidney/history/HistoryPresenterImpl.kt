/*
 * Bridges HistoryActivity and HistoryModelImpl. loadPage asks the model for one page and forwards
 * only the records list of a successful response to the view.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams

class HistoryPresenterImpl(view: HistoryContract.View) :
    BasePresenterImpl<HistoryContract.View, HistoryContract.Model>(view),
    HistoryContract.Presenter {
    override val model get() = mModel
    private val mModel: HistoryContract.Model by lazy {
        HistoryModelImpl()
    }

    fun loadPage(page: Int){
        mModel.loadHistory(object : CommonObserver<BaseListBeen<KidneyParams>>() {
            // This does nothing on failure, so the view gets no callback, its page counter stays
            // unchanged and the refresh layout is not finished from here.
            override fun onFailure(error: String?) {
            }

            override fun onSuccess(t: BaseListBeen<KidneyParams>) {
                view.showHistory(t.records)
            }

        }, page)
    }
}
