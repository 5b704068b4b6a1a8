/*
 * Requests a page of history through a lazily created model and passes only that page's records to
 * the view, while failures are dropped.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.NBLHistoryBeen

class NBLHistoryPresenterImpl(
    view: NBLHistoryContract.View
) : BasePresenterImpl<NBLHistoryContract.View, NBLHistoryContract.Model>(view)
    , NBLHistoryContract.Presenter
{
    @JvmField
    val modelLazy = lazy { NBLHistoryModelImpl() }
    override val model by modelLazy

    override fun loadHistory(current: Int) {
        model.loadHistory(object : CommonObserver<BaseListBeen<NBLHistoryBeen>>(){
            override fun onSuccess(t: BaseListBeen<NBLHistoryBeen>) {
                // Only records is forwarded, so any other fields of the list response are not used
                // here.
                view.showHistory(t.records)
            }

            // Errors are ignored here
            override fun onFailure(msg: String?) {
            }
        },current)
    }
}
