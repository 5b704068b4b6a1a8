/*
 * Connects the profile view to MineModelImpl: each load method gives the model a CommonObserver
 * whose success callback passes the unwrapped payload to the matching view method. Every onFailure
 * body is empty, so a failed request leaves the view as it was.
 */
package com.eldatro.riskconsult.ui.mine

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.UserBeen

class MinePresenterImpl(view: MineContract.View) :
    BasePresenterImpl<MineContract.View, MineContract.Model>(view),
    MineContract.Presenter {

    /**
     * Both model and mModel resolve to one MineModelImpl, built on first access.
     */
    override val model get() = mModel
    private val mModel: MineContract.Model by lazy { MineModelImpl() }

    fun loadFansCount() = mModel.fetchFansCount(object :CommonObserver<String>(){
        override fun onSuccess(t: String) = view.showFansCount(t)

        override fun onFailure(msg: String?) {}
    })

    fun loadFollowCount() = mModel.fetchFollowCount(object :CommonObserver<String>(){
        override fun onSuccess(t: String) = view.showFollowCount(t)

        override fun onFailure(msg: String?) {}
    })

    fun checkNewMessages() = mModel.checkNewFeedback(object :CommonObserver<Boolean>(){
        override fun onSuccess(t: Boolean) = view.showNewFeedbackHint(t)

        override fun onFailure(msg: String?) {}
    })

    fun loadUserInfo() = mModel.fetchUserInfo(object :CommonObserver<UserBeen>(){
        override fun onSuccess(t: UserBeen) = view.showUserInfo(t)

        override fun onFailure(msg: String?) {}
    })
}
