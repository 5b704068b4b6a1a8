/*
 * Connects the history view to its model. loadRecords asks the model for a page, and on success
 * hands that page's records to the view's showNewNTHistory. The model is created lazily on first
 * access.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.history

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams

class NewNTPresenterImpl(view: NewNTContract.View) :
        BasePresenterImpl<NewNTContract.View, NewNTContract.Model>(view),
        NewNTContract.Presenter {

    override val model get() = mModel
    private val mModel: NewNTContract.Model by lazy { NewNTModelImpl() }

    /**
     * current is passed through unchanged. Choosing and advancing the page number is left to the
     * view.
     */
    fun loadRecords(current: Int) {
        mModel.loadNewNTHistory(object : CommonObserver<BaseListBeen<NewNTParams>>() {
            override fun onSuccess(t: BaseListBeen<NewNTParams>) {
                view.showNewNTHistory(t.records)
            }

            // errors are silently ignored here
            override fun onFailure(message: String?) {}
        },current)
    }
}
