/*
 * Presenter for the follow, fans and invite-code lists. Follow and unfollow requests carry a list
 * position through to the view, so the view knows which row changed. The three page loaders each
 * pass one page of records to the same view method. Each request goes through the model as a
 * CommonObserver, and its onSuccess and onFailure callbacks decide what reaches the view.
 */
package com.eldatro.riskconsult.ui.mine.followandfans

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.FollowBeen

class MineFollowPresenterImpl(view: MineFollowContract.View) :
    BasePresenterImpl<MineFollowContract.View, MineFollowContract.Model>(view),
    MineFollowContract.Presenter {
    /**
     * Created on first access, so no model exists until the first request is made.
     */
    override val model: MineFollowContract.Model by lazy { MineFollowModelImpl() }
    /**
     * The position is never sent to the model. Only the callback holds it and hands it back to
     * onFollowResult, so it must still index the same row when the response arrives.
     */
    override fun follow(userId: String, position: Int) {
        model.followUser(object : CommonObserver<Any>() {
            override fun onSuccess(t: Any) {
                view.onFollowResult(position)
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        }, userId)
    }

    /**
     * Same shape as follow: userId goes to the model, and the position goes back to
     * onUnfollowResult on success.
     */
    override fun unfollow(userId: String, position: Int) {
        model.unfollowUser(object : CommonObserver<Any>() {
            override fun onSuccess(t: Any) {
                view.onUnfollowResult(position)
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        }, userId)
    }

    /**
     * Invite, fans and followed pages all render through showFollows, so the view shows
     * whichever list was requested last.
     */
    override fun loadInviteCodeUsersPage(page: Int) {
        model.fetchInviteCodeUsers(object : CommonObserver<BaseListBeen<FollowBeen>>() {
            override fun onSuccess(been: BaseListBeen<FollowBeen>) {
                view.showFollows(been.records)
            }

            override fun onFailure(msg: String?) {

            }
        }, page)
    }

    /**
     * The page number is passed straight to fetchFans, and only been.records reaches the view.
     */
    override fun loadFansPage(page: Int) {
        model.fetchFans(object : CommonObserver<BaseListBeen<FollowBeen>>() {
            override fun onSuccess(been: BaseListBeen<FollowBeen>) {
                view.showFollows(been.records)
            }

            override fun onFailure(msg: String?) {

            }
        }, page)
    }

    override fun loadFollowedPage(page: Int) {
        model.fetchFollows(object : CommonObserver<BaseListBeen<FollowBeen>>() {
            override fun onSuccess(been: BaseListBeen<FollowBeen>) {
                view.showFollows(been.records)
            }

            override fun onFailure(msg: String?) {

            }
        }, page)
    }

}
