/*
 * Connects the history view and its model: loadPage asks the model for one page and gives the
 * returned records to the view's showHistory.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSHistoryBeen

class CVPSHistoryPresenterImpl(view: CVPSHistoryContract.View):
    BasePresenterImpl<CVPSHistoryContract.View, CVPSHistoryContract.Model>(view), CVPSHistoryContract.Presenter {

    override val model get() = mModel
    private val mModel: CVPSHistoryContract.Model by lazy {
        CVPSHistoryModelImpl()
    }

    fun loadPage(page: Int) {
        mModel.loadHistory(object: CommonObserver<BaseListBeen<CVPSHistoryBeen>>(){
            // Only a successful response reaches the view, and that delivery is what advances the
            // view's page counter.
            override fun onSuccess(t: BaseListBeen<CVPSHistoryBeen>) {
                view.showHistory(t.records)
            }

            override fun onFailure(msg: String?) {
            }
        }, page)
    }
}
