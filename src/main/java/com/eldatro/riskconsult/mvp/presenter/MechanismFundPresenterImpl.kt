/*
 * Fetches four lists for the mechanism-fund view: majors, provinces, cities and mechanisms. Each
 * list comes from one model call with a CommonObserver whose onSuccess pushes a list to the view.
 * Paged replies arrive as BaseListBeen, and only their records are shown. Only the province
 * request reports failure through showError; the other three drop failures without touching the
 * view.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.dbbase.DBBasePresenterImpl
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.entity.commont.MechanismBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.entity.request.RqMechanismBeen
import com.eldatro.riskconsult.mvp.contract.MechanismFundContract
import com.eldatro.riskconsult.mvp.model.MechanismFundModelImpl

class MechanismFundPresenterImpl(view: MechanismFundContract.View)
    : DBBasePresenterImpl<MechanismFundContract.View, MechanismFundContract.Model>(view), MechanismFundContract.Presenter{

    /**
     * MechanismFundModelImpl is built on first access and reused by every request.
     */
    private val mModel: MechanismFundContract.Model by lazy {
        MechanismFundModelImpl()
    }
    override val model: MechanismFundContract.Model get() = mModel

    override fun loadMajors(page: Int) {
        model.loadMajors(object : CommonObserver<BaseListBeen<MajorBeen>>(){
            override fun onSuccess(been: BaseListBeen<MajorBeen>) {
                view.showMajors(been.records)
            }

            // Because onFailure is empty, a failed page load leaves the view's current majors
            // untouched and shows no message.
            override fun onFailure(s: String?) {}
        }, page)
    }

    override fun loadProvinces() {
        model.loadProvinces(object : CommonObserver<List<ProvinceBeen>>(){
            override fun onSuccess(list: List<ProvinceBeen>) {
                view.showProvinces(list)
            }

            override fun onFailure(s: String?) {
                view.showError(s)
            }
        })
    }

    /**
     * Both the province name and page are passed to the model; failures are silently ignored.
     */
    override fun loadCities(province: String, page: Int) {
        model.loadCities(object : CommonObserver<List<CityBeen>>(){
            override fun onSuccess(list: List<CityBeen>) {
                view.showCities(list)
            }

            override fun onFailure(s: String?) {}
        },province, page)
    }

    /**
     * The whole RqMechanismBeen goes to the model as it is; the presenter reads none of its
     * fields.
     */
    override fun loadMechanisms(rqMechanismBeen: RqMechanismBeen) {
        model.loadMechanisms(object : CommonObserver<BaseListBeen<MechanismBeen>>(){
            override fun onSuccess(been: BaseListBeen<MechanismBeen>) {
                view.showMechanisms(been.records)
            }

            override fun onFailure(s: String?) {}
        },rqMechanismBeen)
    }
}
