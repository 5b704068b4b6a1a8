/*
 * Connects the college details view to its model. Each presenter call gives the model a
 * CommonObserver whose onSuccess forwards the result, or just the fact of success, to one view
 * method. Every onFailure is empty, so a failed request leaves the view untouched and reports
 * nothing.
 */
package com.eldatro.riskconsult.ui.college.collegedetails

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.CollegeInfoBeen

class CollegeDetailsPresenterImpl(
    view: CollegeDetailsContract.View
) : BasePresenterImpl<CollegeDetailsContract.View, CollegeDetailsContract.Model>(view),
    CollegeDetailsContract.Presenter {
    /**
     * Created on first use, so no model or api exists until the first request.
     */
    override val model: CollegeDetailsContract.Model by lazy {
        CollegeDetailsModelImpl()
    }

    /**
     * Goes through unfollowUser; only a successful response reaches onUnfollowSucceeded.
     */
    override fun unfollowMaster(userId: String?) {
        model.unfollowUser(object : CommonObserver<Any>() {
            override fun onSuccess(t: Any) {
                view.onUnfollowSucceeded()
            }

            override fun onFailure(msg: String?) {}
        }, userId)
    }

    /**
     * The loaded CollegeInfoBeen reaches showCollegeInfo unchanged.
     */
    override fun requestCollegeInfo(collegeId: String) {
        model.loadCollegeInfo(object : CommonObserver<CollegeInfoBeen>() {
            override fun onSuccess(t: CollegeInfoBeen) {
                view.showCollegeInfo(t)
            }

            override fun onFailure(msg: String?) {}
        }, collegeId)
    }

    /**
     * The Boolean from the join response is passed straight through, so showJoinState receives
     * false as well as true.
     */
    override fun joinCollege(collegeId: String) {
        model.joinCollege(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.showJoinState(t)
            }

            override fun onFailure(msg: String?) {}
        }, collegeId)
    }

    /**
     * Goes through followUser; the view hears only onFollowSucceeded.
     */
    override fun followMaster(userId: String?) {
        model.followUser(object : CommonObserver<Any>() {
            override fun onSuccess(t: Any) {
                view.onFollowSucceeded()
            }

            override fun onFailure(msg: String?) {}
        }, userId)
    }
}
