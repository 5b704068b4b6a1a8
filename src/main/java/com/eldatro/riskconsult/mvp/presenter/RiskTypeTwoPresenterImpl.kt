/*
 * Presenter that fetches lists of risk types through its model and hands them to the view, and
 * that also records visits. Each method passes the model an anonymous CommonObserver plus the
 * request arguments. The result comes back through onSuccess or onFailure. Both list loaders end
 * in view.showRiskTypes.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.RiskTypeTwoContract
import com.eldatro.riskconsult.mvp.model.RiskTypeTwoModelImpl

class RiskTypeTwoPresenterImpl(view: RiskTypeTwoContract.View)
    : BasePresenterImpl<RiskTypeTwoContract.View, RiskTypeTwoContract.Model>(view), RiskTypeTwoContract.Presenter {

    /**
     * Created on first access, so no model exists until a presenter method first touches it.
     */
    override val model by lazy { RiskTypeTwoModelImpl() }

    /**
     * A failure is dropped, and the view keeps its current list. No loading indicator is shown
     * here, so there is none to clear.
     */
    override fun loadChildList(parentId: String, classify: Int) {
        model.loadRiskTypeOptions(object :CommonObserver<List<MultipleTypeBeen>>(){
            override fun onSuccess(t: List<MultipleTypeBeen>) {
                view.showRiskTypes(t)
            }

            override fun onFailure(message: String?) {
            }
        },parentId,classify)
    }

    override fun loadList(id: String?,type:Int) {
        // Loading is shown first, and both callbacks hide it. The indicator clears on success or
        // failure, and on success the list is shown before it hides.
        view.showLoading()
        // A null id and the type go to the model unchanged.
        model.loadRiskTypeItems(
            object : CommonObserver<List<MultipleTypeBeen>>() {
                override fun onSuccess(t: List<MultipleTypeBeen>) {
                    view.showRiskTypes(t)
                    view.hideLoading()
                }

                override fun onFailure(message: String?) {
                    view.hideLoading()
                }
            }, id,type
        )
    }

    override fun recordDetailVisit(id: String) {
        // The Boolean result and any failure are both ignored; only sending the request matters.
        model.recordDetailVisit(object :CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
            }

            override fun onFailure(message: String?) {
            }
        },id)
    }

    override fun recordVisit(id: String) {
        // Same as recordDetailVisit: the result and failures are discarded.
        model.recordVisit(object :CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
            }

            override fun onFailure(message: String?) {
            }
        },id)
    }
}
