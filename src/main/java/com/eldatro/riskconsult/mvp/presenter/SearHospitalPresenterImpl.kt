/*
 * Presenter that runs a paged hospital search through the model and shows the matching records in
 * the view.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.HospitalBeen
import com.eldatro.riskconsult.mvp.contract.SearHospitalContract
import com.eldatro.riskconsult.mvp.model.SearHospitalModelImpl

class SearHospitalPresenterImpl(view: SearHospitalContract.View)
    : BasePresenterImpl<SearHospitalContract.View, SearHospitalContract.Model>(view),
    SearHospitalContract.Presenter {

    override val model by lazy { SearHospitalModelImpl() }

    /**
     * The key may be null, and it goes to the model with the page as given. On success only the
     * records list of the page wrapper reaches the view. Failures are ignored.
     */
    override fun searchHospitals(key: String?,page:Int) {
        model.searchHospitals(object :CommonObserver<BaseListBeen<HospitalBeen>>(){
            override fun onSuccess(t: BaseListBeen<HospitalBeen>) {
                view.showHospitals(t.records)
            }

            override fun onFailure(message: String?) {
            }
        },key,page)
    }

}
