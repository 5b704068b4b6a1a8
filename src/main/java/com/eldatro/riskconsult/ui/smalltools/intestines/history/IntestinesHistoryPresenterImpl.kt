package com.eldatro.riskconsult.ui.smalltools.intestines.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams

class IntestinesHistoryPresenterImpl(view: IntestinesHistoryContract.View)
    : BasePresenterImpl<IntestinesHistoryContract.View, IntestinesHistoryContract.Model>(view), IntestinesHistoryContract.Presenter {

    private val mModel by lazy { IntestinesHistoryModelImpl() }

    override val model: IntestinesHistoryContract.Model get() = mModel

    /**
     * Fetches one page of saved records; on failure nothing is shown and the
     * list is left as it was.
     */
    fun loadHistory(page: Int){
        model.loadHistory(object : CommonObserver<BaseListBeen<IntestinesParams>>(){
            override fun onSuccess(been: BaseListBeen<IntestinesParams>) {
                view.showHistory(been.records)
            }

            override fun onFailure(message: String?) {}
        }, page)
    }
}
