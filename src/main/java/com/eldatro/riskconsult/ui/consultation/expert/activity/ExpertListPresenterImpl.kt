/*
 * Requests doctor titles, provinces, majors, cities, hospitals and experts through a lazily
 * created model, and hands each successful result straight to the matching view method. Each load
 * method builds its own CommonObserver, so the calls are independent of one another. The presenter
 * keeps no selection state: callers supply the province, the city and the expert filters on every
 * call.
 */
package com.eldatro.riskconsult.ui.consultation.expert.activity

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQExpertBeen
import com.eldatro.riskconsult.ui.consultation.entity.ResExpertBeen

class ExpertListPresenterImpl(
    view: ExpertListContract.View
): BasePresenterImpl<ExpertListContract.View, ExpertListContract.Model>(view)
        ,ExpertListContract.Presenter{

    /**
     * Both the overridden model property and mModel resolve to the same lazily built instance, so
     * anything the base class does through model acts on the object used below.
     */
    override val model get() = mModel
    /**
     * Built on first access rather than during construction; ExpertListModelImpl takes no
     * arguments here.
     */
    private val mModel: ExpertListContract.Model by lazy { ExpertListModelImpl() }

    override fun loadDoctorTitles() {
        mModel.loadDoctorTitles(object : CommonObserver<List<DoctorTitleBeen>>() {
            override fun onSuccess(t: List<DoctorTitleBeen>) {
                // The list goes to the view unchanged; an empty list still reaches
                // showDoctorTitles.
                view.showDoctorTitles(t)
            }

            // Failures are silently ignored
            override fun onFailure(message: String?) {}
        })
    }

    override fun loadProvinces() {
        mModel.loadProvinces(object : CommonObserver<List<ProvinceBeen>>() {
            override fun onSuccess(t: List<ProvinceBeen>) {
                view.showProvinces(t)
            }

            // Failures are silently ignored
            override fun onFailure(message: String?) {}
        })
    }

    override fun loadMajors() {
        mModel.loadMajors(object : CommonObserver<List<MajorBeen>>() {
            override fun onSuccess(t: List<MajorBeen>) {
                view.showMajors(t)
            }

            // Failures are silently ignored
            override fun onFailure(message: String?) {}
        })
    }

    /**
     * The province string is forwarded as given; nothing checks it for an empty value before the
     * request.
     */
    override fun loadCities(province: String) {
        mModel.loadCities(object : CommonObserver<List<CityBeen>>() {
            override fun onSuccess(t: List<CityBeen>) {
                view.showCities(t)
            }

            // Failures are silently ignored
            override fun onFailure(message: String?) {}
        }, province)
    }

    /**
     * Province and city are forwarded as given, after the observer and in that order.
     */
    override fun loadHospitals(province: String, city: String) {
        mModel.loadHospitals(object : CommonObserver<List<ExperHospitalBeen>>() {
            override fun onSuccess(t: List<ExperHospitalBeen>) {
                view.showHospitals(t)
            }

            // Failures are silently ignored
            override fun onFailure(message: String?) {}
        }, province, city)
    }

    /**
     * The two id lists and the mode go to the model together with the request, so the mode and
     * the selected filters travel in one call.
     */
    override fun loadExperts(
        params: RQExpertBeen,
        firstIdList: List<String>,
        twoIdList: List<String>, mode: Int
    ) {
        // The BaseListBeen wrapper is passed whole rather than unwrapped, which leaves its
        // interpretation to showExperts.
        mModel.loadExperts(object : CommonObserver<BaseListBeen<ResExpertBeen>>() {
            override fun onSuccess(t: BaseListBeen<ResExpertBeen>) {
                view.showExperts(t)
            }

            // Failures are silently ignored
            override fun onFailure(message: String?) {}
        }, params, firstIdList, twoIdList, mode)
    }
}
