/*
 * Presenter that fetches one page of submitted records through the model and hands them to the
 * view.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.RecordBeen
import com.eldatro.riskconsult.mvp.contract.SumbitRecordContract
import com.eldatro.riskconsult.mvp.model.SumbitRecordModelImpl

class SumbitRecordPresenterImpl(view: SumbitRecordContract.View)
    : BasePresenterImpl<SumbitRecordContract.View, SumbitRecordContract.Model>(view),
    SumbitRecordContract.Presenter {

    override val model by lazy { SumbitRecordModelImpl() }

    /**
     * The page number goes to the model unchanged. On success only the records list of the page
     * wrapper is shown, and a failure leaves the view as it was.
     */
    override fun getRecordList(page: Int) {
        model.loadRecords(
            object : CommonObserver<BaseListBeen<RecordBeen>>() {
                override fun onSuccess(t: BaseListBeen<RecordBeen>) {
                    view.showRecords(t.records)
                }

                override fun onFailure(message: String?) {
                }
            }, page
        )
    }

}
