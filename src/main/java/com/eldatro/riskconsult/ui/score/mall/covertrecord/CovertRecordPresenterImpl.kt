/*
 * Connects the exchange-record view to CovertRecordModelImpl: loadRecords asks the model for a
 * page and, on success, passes the wrapper's records to showRecords. A failure makes no call on
 * the view.
 */
package com.eldatro.riskconsult.ui.score.mall.covertrecord

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.CovertRecordBeen

class CovertRecordPresenterImpl(view:CovertRecordContract.View)
    : BasePresenterImpl<CovertRecordContract.View, CovertRecordContract.Model>(view), CovertRecordContract.Presenter {

    override val model get() = mModel
    /**
     * The model is created on first use, and the model property returns this same instance to the
     * base class.
     */
    private val mModel: CovertRecordContract.Model by lazy { CovertRecordModelImpl() }

    fun loadRecords(page: Int) {
        mModel.loadRecords(object :CommonObserver<BaseListBeen<CovertRecordBeen>>(){
            override fun onSuccess(t: BaseListBeen<CovertRecordBeen>) {
                view.showRecords(t.records)
            }
            override fun onFailure(t: String?) {
            }
        },page)
    }
}
