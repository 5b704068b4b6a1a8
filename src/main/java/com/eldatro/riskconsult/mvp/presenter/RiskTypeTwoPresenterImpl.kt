package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.RiskTypeTwoContract
import com.eldatro.riskconsult.mvp.model.RiskTypeTwoModelImpl

class RiskTypeTwoPresenterImpl(view: RiskTypeTwoContract.View)
    : BasePresenterImpl<RiskTypeTwoContract.View, RiskTypeTwoContract.Model>(view), RiskTypeTwoContract.Presenter {

    override val model by lazy { RiskTypeTwoModelImpl() }

    /**
     * Child types are shown through the same showRiskTypes call as paged results, with no loading
     * indicator around this request.
     */
    override fun loadChildTypes(parentId: String, classify: Int) {
        model.loadChildTypes(object :CommonObserver<List<MultipleTypeBeen>>(){
            override fun onData(t: List<MultipleTypeBeen>) {
                view.showRiskTypes(t)
            }

            override fun onFailure(message: String?) {
            }
        },parentId,classify)
    }

    override fun loadRiskTypes(key: String?,page:Int) {
        // The loading indicator shown here is hidden on both success and failure, so it never
        // outlives the request.
        view.showLoading()
        // A null key and the page number go to the model unchanged.
        model.loadPageByType(
            object : CommonObserver<List<MultipleTypeBeen>>() {
                override fun onData(t: List<MultipleTypeBeen>) {
                    view.showRiskTypes(t)
                    view.hideLoading()
                }

                override fun onFailure(message: String?) {
                    view.hideLoading()
                }
            }, key,page
        )
    }

    override fun deleteRiskType(id: String) {
        model.deleteById(object :CommonObserver<Boolean>(){
            override fun onData(t: Boolean) {
            }

            override fun onFailure(message: String?) {
            }
        },id)
    }

    override fun cancelRiskType(id: String) {
        model.cancelById(object :CommonObserver<Boolean>(){
            override fun onData(t: Boolean) {
            }

            override fun onFailure(message: String?) {
            }
        },id)
    }
}
