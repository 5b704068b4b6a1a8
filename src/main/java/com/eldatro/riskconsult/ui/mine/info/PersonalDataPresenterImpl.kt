/*
 * Presenter for the personal data screen: it forwards each load request to PersonalDataModelImpl
 * and passes the unwrapped result to the matching view method. User info loads and profile edits
 * report failures through showError. Face info, departments, doctor titles and the default head
 * image act on success only.
 */
package com.eldatro.riskconsult.ui.mine.info

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DeparmentBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.FaceBeen
import com.eldatro.riskconsult.entity.commont.HeadBeen
import com.eldatro.riskconsult.entity.commont.UserBeen

class PersonalDataPresenterImpl(view: PersonalDataContract.View) :
    BasePresenterImpl<PersonalDataContract.View, PersonalDataContract.Model>(view),
    PersonalDataContract.Presenter {
    /**
     * Lazy, so the model and its API are created on the first call.
     */
    override val model: PersonalDataContract.Model by lazy { PersonalDataModelImpl() }
    override fun loadUserInfo() {
        model.fetchUserInfo(object : CommonObserver<UserBeen>() {
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            override fun onSuccess(been: UserBeen) {
                view.showUserInfo(been)
            }
        })
    }

    override fun loadFaceInfo() {
        model.fetchFaceInfo(object : CommonObserver<FaceBeen>(){
            override fun onFailure(msg: String?) {
                
            }

            override fun onSuccess(been: FaceBeen) {
                view.showFaceInfo(been)
            }
        })
    }

    /**
     * The submitted been goes to the model only; the view is not updated from it directly.
     */
    override fun modifyInfo(been: UserBeen) {
        model.updateUser(object : CommonObserver<UserBeen>() {
            override fun onFailure(msg: String?) {
                view.showError(msg)
            }

            // This parameter shadows modifyInfo's been. The view therefore shows the profile
            // fetched again after a successful update, with isModify set, not the object that was
            // submitted.
            override fun onSuccess(been: UserBeen) {
                view.showUserInfo(been)
            }
        }, been)
    }

    /**
     * Only the records of the single full-size page reach the view.
     */
    override fun loadDepartments() {
        model.fetchDepartments(object : CommonObserver<BaseListBeen<DeparmentBeen>>() {
            override fun onFailure(msg: String?) {

            }

            override fun onSuccess(been: BaseListBeen<DeparmentBeen>) {
                view.showDepartments(been.records)
            }
        })
    }

    /**
     * Receives titles whose option lists the model has already converted to StrSelect.
     */
    override fun loadDoctorTitles() {
        model.fetchDoctorTitles(object : CommonObserver<List<DoctorTitleBeen>>() {
            override fun onSuccess(list: List<DoctorTitleBeen>) {
                view.showDoctorTitles(list)
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    override fun loadHeadImage() {
        model.fetchHeadImage(object : CommonObserver<HeadBeen>() {
            override fun onSuccess(been: HeadBeen) {
                view.showHeadImage(been)
            }

            override fun onFailure(msg: String?) {

            }
        })
    }
}
