/*
 * Fetches a list of MultipleTypeBeen items through the model and gives it to the view for display.
 * The view arrives through the constructor and is held by BasePresenterImpl, while the model is
 * built lazily. When requestFDAData succeeds, its callback logs and then calls showFdaList.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.FDAContract
import com.eldatro.riskconsult.mvp.model.FDAModelImpl

class FDAPresenterImpl(view: FDAContract.View) : BasePresenterImpl<FDAContract.View, FDAContract.Model>(view), FDAContract.Presenter {
    /**
     * Built on the first read of model; every later call then gets that same instance.
     */
    private val mModel by lazy { FDAModelImpl() }

    override val model: FDAContract.Model get() = mModel

    /**
     * Arguments reach loadFdaList after the observer, in the same order, and the list is passed to
     * showFdaList unchanged.
     */
    override fun requestFDAData(fdaClass: String, fdaType: String, index: Int) {
        model.loadFdaList(object :
            CommonObserver<List<MultipleTypeBeen>>() {
            override fun onSuccess(t: List<MultipleTypeBeen>) {
                LogUtils.e("onSuccess","FDAPresenterImpl")
                view.showFdaList(t)
            }

            override fun onFailure(msg:String?) {
            }
        }, fdaClass, fdaType, index)

    }

}
