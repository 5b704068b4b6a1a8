/*
 * Connects the history view to its model. loadPage asks the model for a given page, and on success
 * passes the page's records to view.showHistory. A failed request leaves the view untouched.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.APRPDHistoryBeen

class APRPDHistoryPresenterImpl(view: APRPDHistoryContract.View) :
    BasePresenterImpl<APRPDHistoryContract.View, APRPDHistoryContract.Model>(view),
    APRPDHistoryContract.Presenter {

    /**
     * Created on first access through the model getter below.
     */
    private val mModel by lazy { APRPDHistoryModel() }

    fun loadPage(page: Int){
        model.loadHistory(object : CommonObserver<BaseListBeen<APRPDHistoryBeen>>(){
            override fun onSuccess(t: BaseListBeen<APRPDHistoryBeen>) {
                view.showHistory(t.records)
            }

            override fun onFailure(msg: String?) {
            }
        }, page)
    }

    override val model: APRPDHistoryContract.Model get() = mModel
}
