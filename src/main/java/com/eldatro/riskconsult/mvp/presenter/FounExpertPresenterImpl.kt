/*
 * Drives an expert-search screen by loading the filter lookups (provinces, cities, hospitals,
 * doctor titles and majors) and the expert results, each through its own model call. Every method
 * builds a one-off CommonObserver whose onSuccess forwards the result to a matching view method,
 * and the presenter imposes no order on these calls. Of them, only getProvinceList passes a
 * failure message on to the view, through showError. One lazily created model serves all calls.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.CityBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.ExperHospitalBeen
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.eldatro.riskconsult.entity.commont.ProvinceBeen
import com.eldatro.riskconsult.entity.request.RqExpertBeen
import com.eldatro.riskconsult.mvp.contract.FounExpertContract
import com.eldatro.riskconsult.mvp.model.FounExpertModelImpl

class FounExpertPresenterImpl(view: FounExpertContract.View) : BasePresenterImpl<FounExpertContract.View, FounExpertContract.Model>(view), FounExpertContract.Presenter {
    /**
     * Built on the first read of model and reused for every later request.
     */
    private val mModel by lazy { FounExpertModelImpl() }

    override val model: FounExpertContract.Model get() = mModel

    /**
     * loadHospitals takes city before province, matching this method's parameters. Both are String,
     * so a swap would still compile.
     */
    override fun getHospitalList(city: String, province: String) {
        model.loadHospitals(object : CommonObserver<List<ExperHospitalBeen>>() {
            override fun onSuccess(t: List<ExperHospitalBeen>) = view.showHospitals(t)

            override fun onFailure(msg:String?) {

            }
        }, city, province)
    }

    /**
     * Results go to showMajors, while getMajorList uses showMajorOptions.
     */
    override fun searchMajor(nodeName: String) {
        model.loadMajorsByParent(object : CommonObserver<List<MajorBeen>>() {
            override fun onSuccess(t: List<MajorBeen>) = view.showMajors(t)
            override fun onFailure(msg:String?) {

            }
        }, nodeName)
    }

    override fun getProvinceList() {
        model.loadProvinces(object : CommonObserver<List<ProvinceBeen>>() {
            override fun onSuccess(t: List<ProvinceBeen>) = view.showProvinces(t)
            override fun onFailure(msg:String?) {
                // msg is nullable and reaches showError as it is, null included.
                view.showError(msg)
            }
        })
    }

    override fun getTitleList() {
        model.loadDoctorTitles(object : CommonObserver<List<DoctorTitleBeen>>() {
            override fun onSuccess(t: List<DoctorTitleBeen>) = view.showDoctorTitles(t)
            override fun onFailure(msg:String?) {

            }
        })
    }

    override fun getMajorList() {
        model.loadAllMajors(object : CommonObserver<List<MajorBeen>>() {
            // Loads every major, with no filter argument.
            override fun onSuccess(t: List<MajorBeen>) = view.showMajorOptions(t)
            override fun onFailure(msg:String?) {

            }
        })
    }

    /**
     * page is forwarded unchanged to loadCities along with province.
     */
    override fun getCityList(province: String, page: Int) {
        model.loadCities(object : CommonObserver<List<CityBeen>>() {
            override fun onSuccess(t: List<CityBeen>) = view.showCities(t)
            override fun onFailure(msg:String?) {

            }
        }, province, page)
    }

    override fun getExpertList(rqData: RqExpertBeen) {
        // rqData is passed whole, and the reply is a BaseListBeen page wrapper rather than a bare
        // list.
        model.searchExperts(object : CommonObserver<BaseListBeen<ExpertFounBeen>>() {
            // Only the records reach showMoreExperts; no other field of the BaseListBeen is passed
            // to the view.
            override fun onSuccess(t: BaseListBeen<ExpertFounBeen>) = view.showMoreExperts(t.records)
            override fun onFailure(msg:String?) {

            }
        }, rqData)
    }

    /**
     * Declared inner so that onSuccess can reach the enclosing presenter's view, which means an
     * instance can only be made from a presenter. Each list it receives goes to showExperts.
     */
    inner class ExpertRecommendObserver :
        CommonObserver<List<ExpertFounBeen>>(false, false) {
        override fun onSuccess(t: List<ExpertFounBeen>) = view.showExperts(t)
        override fun onFailure(msg:String?) {

        }
    }



}
