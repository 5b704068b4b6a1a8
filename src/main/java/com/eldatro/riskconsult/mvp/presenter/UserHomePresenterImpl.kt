/*
 * Forwards a user page's requests to a lazily created UserHomeModelImpl: loading the user's home
 * data, loading a page of their expert Q&A, and following or unfollowing. Each request goes with a
 * CommonObserver whose onSuccess pushes the result or a success signal to the view. The observer
 * is always the first argument, and the ids and page follow it. Only the Q&A load reports failure
 * to the view; the other three leave it unchanged on failure.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.entity.commont.UserHomePageBeen
import com.eldatro.riskconsult.mvp.contract.UserHomeContract
import com.eldatro.riskconsult.mvp.model.UserHomeModelImpl

class UserHomePresenterImpl(
    view: UserHomeContract.View
) : BasePresenterImpl<UserHomeContract.View,
        UserHomeContract.Model>(view),
    UserHomeContract.Presenter {

    private val mModel by lazy { UserHomeModelImpl() }

    override val model: UserHomeContract.Model
        get() = mModel

    /**
     * userId and page are passed through to the model unchanged; only the list's records reach
     * the view, not its paging fields.
     */
    override fun loadQaList(userId: String?,page: Int) {
        model.loadExpertQuestions(object : CommonObserver<BaseListBeen<ExpertQABeen>>(){
            override fun onSuccess(t: BaseListBeen<ExpertQABeen>) {
                view.showExpertQuestions(t.records)
            }

            override fun onFailure(message: String?) {
                // This is the only failure path in this presenter that changes the view.
                view.showErrorView()
            }
        },userId,page)
    }

    /**
     * The id goes to the model's unfollowUser. A failed request leaves the view as it is, so
     * showUnfollowSuccess is the only feedback.
     */
    override fun cancelFollow(userId: String?) {
        model.unfollowUser(object : CommonObserver<Any>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: Any) {
                view.showUnfollowSuccess()
            }
        },userId)
    }

    /**
     * The mirror of cancelFollow through followUser: success alone calls showFollowSuccess, and
     * failure is ignored.
     */
    override fun follow(id: String?) {
        model.followUser(object : CommonObserver<Any>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: Any) {
                view.showFollowSuccess()
            }
        },id)
    }

    /**
     * The whole UserHomePageBeen is handed to the view unchanged. Nothing is shown on failure.
     */
    override fun loadHomePage(userId: String?) {
        model.loadUserHome(object : CommonObserver<UserHomePageBeen>(){
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(t: UserHomePageBeen) {
                view.showUserHome(t)
            }
        },userId)
    }
}
