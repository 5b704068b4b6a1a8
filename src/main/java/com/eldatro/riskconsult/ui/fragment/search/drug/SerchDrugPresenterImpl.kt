/*
 * Runs a drug search through a lazily created model. The records of a successful page go to the
 * view's showDrugResults, and a failure message goes to showError. Results arrive asynchronously
 * through the observer callbacks.
 */
package com.eldatro.riskconsult.ui.fragment.search.drug

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBasePresenterImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen

class SerchDrugPresenterImpl(view: SerchDrugContract.View)
    : SearchBasePresenterImpl<SerchDrugContract.View, SerchDrugContract.Model>(view), SerchDrugContract.Presenter {

    private val mModel by lazy { SerchDrugModelImpl() }

    override val model: SerchDrugContract.Model get() { return mModel }

    fun search(searchKey: String?, page: Int) {
        // The model takes an Observer of BaseEntity, so CommonObserver, typed on the page list
        // alone, must be an observer of the wrapping entity.
        model.searchDrugs(object : CommonObserver<BaseListBeen<RiskInformationSearchBeen>>(){
            override fun onSuccess(t: BaseListBeen<RiskInformationSearchBeen>) {
                view.showDrugResults(t.records)
            }

            // The base observer has ended the load-more; the view shows the server's message.
            override fun onFailure(msg: String?) = view.showError(msg)
        }, searchKey, page)
    }

}
