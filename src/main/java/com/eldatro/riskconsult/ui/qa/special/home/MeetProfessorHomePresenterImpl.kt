/*
 * Presenter linking the profile activity to its model. Each public method hands userId and a
 * CommonObserver to the matching model call. On success the observer calls the matching view
 * method. onFailure is empty, so a failed request leaves the screen unchanged.
 */
package com.eldatro.riskconsult.ui.qa.special.home

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.EexpertInfoBeen

class MeetProfessorHomePresenterImpl(view: MeetProfessorHomeContract.View)
    :BasePresenterImpl<MeetProfessorHomeContract.View, MeetProfessorHomeContract.Model>(view), MeetProfessorHomeContract.Presenter{

    fun loadExpertInfo(userId: String) {
        model.getExpertInfo(object : CommonObserver<EexpertInfoBeen>(){
            override fun onSuccess(been: EexpertInfoBeen) {
                view.showExpertInfo(been)
            }

            override fun onFailure(msg: String?) {
            }
        }, userId)
    }

    fun unfollow(userId: String){
        model.cancelFollowExpert(object : CommonObserver<Any>(){
            override fun onSuccess(t: Any) {
                // Success switches the button back to its follow state, which makes the next click
                // call follow.
                view.showUnfollowed()
            }

            override fun onFailure(msg: String?) {
            }
        }, userId)
    }

    fun follow(userId: String){
        model.followExpert(object : CommonObserver<Any>(){
            override fun onSuccess(t: Any) {
                // Success switches the button to its unfollow state, which makes the next click
                // call unfollow.
                view.showFollowed()
            }

            override fun onFailure(msg: String?) {
            }
        }, userId)
    }

    /**
     * The model is created on first use and then shared by all three requests.
     */
    private val modelLazy = lazy{ MeetProfessorHomeModelImpl() }

    override val model: MeetProfessorHomeContract.Model get() = modelLazy.value
}
