/*
 * Runs a registration form. It loads the lists the form offers (doctor titles, departments,
 * hospital pages by keyword), the agreement and header content, and any saved registration data,
 * and it submits the filled form. Each method hands a CommonObserver to the matching model call.
 * On success the observer takes the result, using only the records list from paged wrappers, and
 * passes it to one view method. Only submitting and loading saved data report failures to the view
 * through showError; the other requests leave the view unchanged on failure. The model is created
 * lazily on first use.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DeparmentBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.HeadBeen
import com.eldatro.riskconsult.entity.commont.HospitalBeen
import com.eldatro.riskconsult.entity.commont.RqRegisterEx
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.mvp.contract.RegisterNextContract
import com.eldatro.riskconsult.mvp.model.RegisterNextModelImpl

class RegisterNextPresenterImpl(view: RegisterNextContract.View)
    : BasePresenterImpl<RegisterNextContract.View, RegisterNextContract.Model>(view)
    , RegisterNextContract.Presenter {

    /**
     * Reads of model and every request below go through the same lazily built instance.
     */
    override val model get() = mModel
    private val mModel by lazy { RegisterNextModelImpl() }   //Model实例(懒加载)
    /**
     * 发起注册
     * @param registerData 注册数据
     */
    override fun submitRegister(registerData: RqRegisterEx) {
        // The Boolean from the model goes to the view as it is, so the view decides what false
        // means.
        mModel.submitRegister(object : CommonObserver<Boolean>() {
            override fun onSuccess(o: Boolean) {
                view.onRegisterSubmitted(o)
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        }, registerData)
    }
    /**
     * 加载职称
     */
    override fun loadDoctorTitles() {
        mModel.loadDoctorTitles(object : CommonObserver<List<DoctorTitleBeen>>(){
            override fun onSuccess(list: List<DoctorTitleBeen>) {
                view.showDoctorTitles(list)
            }

            override fun onFailure(msg: String?) {}
        })
    }
    /**
     * 加载web信息
     */
    override  fun loadWebInfo() {
        // loadWebInfo maps onto the model's loadAgreement call, and the result is shown as the
        // agreement.
        mModel.loadAgreement(object : CommonObserver<WebBeen>(){
            override fun onSuccess(been: WebBeen) {
                view.showAgreement(been)
            }

            override fun onFailure(msg: String?) {}
        })
    }
    /**
     * 加载头
     */
    override  fun loadHeadInfo() {
        mModel.loadHeader(object : CommonObserver<HeadBeen>(){
            override fun onSuccess(been: HeadBeen) {
                view.showHeader(been)
            }

            override fun onFailure(msg: String?) {}
        })
    }


    /**
     * 加载科室
     */
    override fun loadDepartments() {
        mModel.loadDepartments(object : CommonObserver<BaseListBeen<DeparmentBeen>>(){
            override fun onSuccess(been: BaseListBeen<DeparmentBeen>) {
                // Only the records list of the page wrapper reaches the view; the rest of the
                // wrapper is not used here.
                view.showDepartments(been.records)
            }

            override fun onFailure(msg: String?) {}
        })
    }
    /**
     * 删除用户状态
     */
    override fun deleteUserState() {
        mModel.deleteUserState(object : CommonObserver<Any>(){
            // The returned value is ignored; any success alone counts as the user state being
            // deleted.
            override fun onSuccess(o: Any) {
                view.onRegisterSuccess()
            }

            override fun onFailure(msg: String?) {}
        })
    }
    /**
     * 加载临时注册数据
     */
    override fun loadRegisterInfo() {
        // This only loads the stored registration data; failures are passed to the view as an
        // error message.
        mModel.loadRegisterInfo(object : CommonObserver<RqRegisterEx>(){
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(registerData: RqRegisterEx) {
                // The cached per-user keys (name, phone, email, dots and reminder flags) are cleared
                // before the view sees the data; the token and account stay.
                SharedPreferencesHelper.clear()
                view.fillRegisterInfo(registerData)
            }
        })
    }
    /**
     * 医院查询
     * @param keyword 关键字
     */
    override fun searchHospitals(keyword: String, page: Int) {
        // Each call requests one page for the keyword. The view receives only that page's records,
        // so any joining of pages is left to the view.
        mModel.loadHospitalPage(object : CommonObserver<BaseListBeen<HospitalBeen>>() {
            override fun onSuccess(been: BaseListBeen<HospitalBeen>) {
                view.showHospitals(been.records)
            }

            override fun onFailure(msg: String?) {}
        }, keyword, page)
    }
}
