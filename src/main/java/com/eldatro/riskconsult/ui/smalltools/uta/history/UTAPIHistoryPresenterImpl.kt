/*
 * Links the history view to its model. loadPage asks the model for one page and forwards that
 * page's records to view.showHistory.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIHistoryBeen

class UTAPIHistoryPresenterImpl(view: UTAPIHistoryContract.View) :
    BasePresenterImpl<UTAPIHistoryContract.View, UTAPIHistoryContract.Model>(view),
    UTAPIHistoryContract.Presenter {

    override val model get() = mModel
    private val mModel: UTAPIHistoryContract.Model by lazy { UTAPIHistoryModelImpl() }

    override fun loadPage(pageNum: Int){
        mModel.loadHistory(object : CommonObserver<BaseListBeen<UTAPIHistoryBeen>>(){
            override fun onSuccess(t: BaseListBeen<UTAPIHistoryBeen>) {
                view.showHistory(t.records)
            }

            // On failure showHistory is not called, so the activity's page counter does not
            // advance.
            override fun onFailure(msg: String?) {}

        },pageNum)
    }
}
