package com.eldatro.riskconsult.ui.college.collegedetails

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.CollegeInfoBeen

/**
 * Every onFailure here is empty, so a failed request leaves the view unchanged and shows nothing.
 */
class CollegeDetailsPresenterImpl(
    view: CollegeDetailsContract.View
) : BasePresenterImpl<CollegeDetailsContract.View, CollegeDetailsContract.Model>(view),
    CollegeDetailsContract.Presenter {
    override val model: CollegeDetailsContract.Model by lazy {
        CollegeDetailsModelImpl()
    }

    /**
     * Goes through exitCollege; only a successful response reaches onExitSucceeded.
     */
    fun deleteComment(s: String?) {
        model.exitCollege(object : CommonObserver<Any>() {
            override fun onSuccess(t: Any) {
                view.onExitSucceeded()
            }

            override fun onFailure(msg: String?) {}
        }, s)
    }

    fun loadCollegeInfo(collegeId: String) {
        model.loadCollegeInfo(object : CommonObserver<CollegeInfoBeen>() {
            override fun onSuccess(t: CollegeInfoBeen) {
                view.showCollegeInfo(t)
            }

            override fun onFailure(msg: String?) {}
        }, collegeId)
    }

    /**
     * The returned Boolean goes straight to showJoinState.
     */
    fun checkCollect(collegeId: String) {
        model.checkCollegeJoined(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.showJoinState(t)
            }

            override fun onFailure(msg: String?) {}
        }, collegeId)
    }

    /**
     * Goes through joinCollege; the view hears only onJoinSucceeded.
     */
    fun praise(s: String?) {
        model.joinCollege(object : CommonObserver<Any>() {
            override fun onSuccess(t: Any) {
                view.onJoinSucceeded()
            }

            override fun onFailure(msg: String?) {}
        }, s)
    }
}
