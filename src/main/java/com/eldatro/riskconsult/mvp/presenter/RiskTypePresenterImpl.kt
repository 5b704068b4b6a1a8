/*
 * Loads the list of risk types for display and records a visit to one type. Each call hands a
 * fresh CommonObserver to the lazily built model. Only a successful type load reaches the view.
 * Visit recording and load failures produce no callback, so a failed load leaves the view
 * unchanged.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.RiskTypeContract
import com.eldatro.riskconsult.mvp.model.RiskTypeModelImpl

class RiskTypePresenterImpl(view: RiskTypeContract.View)
    : BasePresenterImpl<RiskTypeContract.View, RiskTypeContract.Model>(view)
    , RiskTypeContract.Presenter {
    override val model: RiskTypeContract.Model by lazy { RiskTypeModelImpl() }

    fun recordTypeVisit(id: String) {
        // Both callbacks are empty, so the view gets no callback once the visit is recorded.
        model.recordTypeVisit(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {}

            override fun onFailure(msg: String?) {}
        }, id)
    }

    fun loadRiskTypes() {
        // The list is passed to the view whole and unfiltered; an empty list is still passed to
        // showRiskTypes.
        model.loadRiskTypes(object : CommonObserver<List<MultipleTypeBeen>>() {
            override fun onSuccess(t: List<MultipleTypeBeen>) {
                view.showRiskTypes(t)
            }

            override fun onFailure(msg: String?) {}
        })
    }
}
