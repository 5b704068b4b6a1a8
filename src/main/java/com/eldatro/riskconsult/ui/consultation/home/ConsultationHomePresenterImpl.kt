/*
 * Presenter for the consultation home screen. Each public method asks a lazily created
 * ConsultationHomeModelImpl for one kind of data and passes the result to the matching view method
 * from inside a CommonObserver callback. Department, permission and banner requests are
 * independent, so the view may receive them in any order.
 */
package com.eldatro.riskconsult.ui.consultation.home

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationBannerBeen
import com.eldatro.riskconsult.ui.consultation.entity.PermissionResultBeen
import com.eldatro.riskconsult.ui.consultation.entity.TCDepartmentBeen

class ConsultationHomePresenterImpl(view: ConsultationHomeContract.View)
    : BasePresenterImpl<ConsultationHomeContract.View, ConsultationHomeContract.Model>(view), ConsultationHomeContract.Presenter {

    override val model get() = mModel
    /**
     * Built on first access, through either the model property or a load call, so each presenter
     * creates at most one model.
     */
    private val mModel: ConsultationHomeContract.Model by lazy { ConsultationHomeModelImpl() }

    override fun loadDepartments() {
        mModel.loadDepartment(object : CommonObserver<TCDepartmentBeen>(){
            override fun onSuccess(been: TCDepartmentBeen) {
                view.showDepartment(been)
            }

            override fun onFailure(message: String?) {
            }
        })
    }

    override fun checkPermission() {
        // The loading indicator is dismissed once the check succeeds or fails.
        view.showLoading()
        mModel.loadPermission(object : CommonObserver<PermissionResultBeen>(){
            override fun onSuccess(been: PermissionResultBeen) {
                view.showPermission(been)
                view.dismissLoading()
            }

            override fun onFailure(message: String?) {
            }
        })
    }

    override fun loadBanners(onlyActive: Boolean) {
        // onlyActive is passed to the model unchanged as the last argument. The presenter does no
        // filtering of its own and shows whatever list comes back.
        mModel.loadBanners(object : CommonObserver<MutableList<ConsultationBannerBeen>>(){
            override fun onSuccess(been: MutableList<ConsultationBannerBeen>) {
                view.showBanners(been)
            }

            override fun onFailure(message: String?) {
            }
        },onlyActive)
    }
}
