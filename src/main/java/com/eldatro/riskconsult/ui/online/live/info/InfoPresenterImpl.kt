/*
 * Passes three requests from the view to the model and hands each successful result back to the
 * view: the user's info, sign-in for a live session, and the list of doctor titles. Each call
 * builds a CommonObserver whose onSuccess forwards the typed payload to the matching view method,
 * and whose onFailure does nothing.
 */
package com.eldatro.riskconsult.ui.online.live.info

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.UserBeen
import com.eldatro.riskconsult.ui.online.entity.BooleanResultBeen
import com.eldatro.riskconsult.ui.online.entity.LiveInfoParams

class InfoPresenterImpl(
    view: InfoContract.View
) : BasePresenterImpl<InfoContract.View, InfoContract.Model>(view), InfoContract.Presenter {
    /**
     * Built lazily, so InfoModelImpl is created only when one of the three load or sign-in calls
     * first reads it.
     */
    override val model: InfoContract.Model by lazy { InfoModelImpl() }

    override fun loadUserInfo() {
        model.fetchUserInfo(object : CommonObserver<UserBeen>() {
            override fun onSuccess(t: UserBeen) {
                view.showUserInfo(t)
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    /**
     * params goes after the observer, matching the argument order of the model's signIn.
     */
    override fun signIn(params: LiveInfoParams) {
        model.signIn(object : CommonObserver<BooleanResultBeen>() {
            override fun onSuccess(t: BooleanResultBeen) {
                view.onSignInResult(t)
            }

            override fun onFailure(msg: String?) {
            }
        }, params)
    }

    override fun loadDoctorTitles() {
        model.fetchDoctorTitles(object : CommonObserver<List<DoctorTitleBeen>>() {
            override fun onSuccess(t: List<DoctorTitleBeen>) {
                view.showDoctorTitles(t)
            }

            override fun onFailure(msg: String?) {
            }
        })
    }
}
