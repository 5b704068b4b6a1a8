/*
 * Presenter for the hospital screen that fetches an address list and a paged list of mechanisms
 * through its model and hands each result to the view. Both loads go through CommonObserver
 * callbacks. The view only receives the records of the page, and onFailure does nothing, so a
 * failed request leaves the view untouched.
 */
package com.eldatro.riskconsult.ui.coronavirus.mechanism

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ESAddressBeen
import com.eldatro.riskconsult.entity.commont.MechanismBeen
import com.eldatro.riskconsult.entity.request.RqMechanismBeen

class ESHospitalPresenterImpl(
    view: ESHospitalContract.View
) : BasePresenterImpl<ESHospitalContract.View, ESHospitalContract.Model>(view),
    ESHospitalContract.Presenter {

    /**
     * Exposes the lazily built mModel, so the model is created the first time either the base
     * class or a load method touches it.
     */
    override val model get() = mModel
    private val mModel: ESHospitalContract.Model by lazy { ESHospitalModelImpl() }

    override fun loadAddresses() {
        mModel.loadAddresses(object : CommonObserver<List<ESAddressBeen>>() {
            override fun onSuccess(t: List<ESAddressBeen>) {
                view.showAddresses(t)
            }

            override fun onFailure(msg: String?) {}
        })
    }

    override fun loadMechanisms(rqMechanismBeen: RqMechanismBeen) {
        mModel.loadMechanisms(object : CommonObserver<BaseListBeen<MechanismBeen>>() {
            override fun onSuccess(t: BaseListBeen<MechanismBeen>) {
                // Only the records list of the paged result reaches the view; any other paging
                // fields on BaseListBeen are dropped here.
                view.showMechanisms(t.records)
            }

            override fun onFailure(msg: String?) {}
        },rqMechanismBeen)
    }
}
