/*
 * Presenter for the comment screen that sends each user action to CommentModelImpl and turns the
 * reply into one view call. Every request uses an anonymous CommonObserver whose onSuccess hands
 * the unwrapped payload to the matching view method. Each onFailure is empty, so a failed request
 * causes no view update from this class. Praise, collect and their cancellations report the
 * server's Boolean as it arrives, without checking it.
 */
package com.eldatro.riskconsult.ui.online.comment

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.UserHomePageBeen
import com.eldatro.riskconsult.ui.online.entity.CommentBeen
import com.eldatro.riskconsult.ui.online.entity.RQCommentParamsBeen

class CommentPresenterImpl(view: CommentContract.View) : BasePresenterImpl<CommentContract.View,CommentContract.Model>(view),CommentContract.Presenter {

    /**
     * Created on the first request and then reused for all requests from this presenter.
     */
    override val model: CommentContract.Model by lazy { CommentModelImpl() }

    override fun cancelCollect(liveId: String) {
        model.cancelCollect(object : CommonObserver<Boolean>() {
            override fun onSuccess(been: Boolean) {
                view.showCancelCollectResult(been)
            }

            override fun onFailure(msg: String?) {}
        }, liveId)
    }

    override fun loadComments(replayId: String, page: Int) {
        model.loadComments(object : CommonObserver<BaseListBeen<CommentBeen>>() {
            override fun onSuccess(been: BaseListBeen<CommentBeen>) {
                // Only the records list reaches the view; the other contents of BaseListBeen are
                // not passed on.
                view.showComments(been.records)
            }

            override fun onFailure(msg: String?) {}
        }, replayId, page)
    }

    override fun cancelPraise(liveId: String) {
        model.cancelPraise(object : CommonObserver<Boolean>() {
            override fun onSuccess(been: Boolean) {
                view.showCancelPraiseResult(been)
            }

            override fun onFailure(msg: String?) {}
        }, liveId)
    }

    override fun praise(liveId: String) {
        model.praise(object : CommonObserver<Boolean>() {
            override fun onSuccess(been: Boolean) {
                view.showPraiseResult(been)
            }

            override fun onFailure(msg: String?) {}
        }, liveId)
    }

    override fun publishComment(been: RQCommentParamsBeen) {
        model.publishComment(object : CommonObserver<Boolean>(){
            // This been is the Boolean result; it shadows the request parameter of the same name
            // in publishComment.
            override fun onSuccess(been: Boolean) {
                view.showPublishResult(been)
            }

            override fun onFailure(msg: String?) {}
        },been)
    }

    override fun collect(liveId: String) {
        model.collect(object : CommonObserver<Boolean>() {
            override fun onSuccess(been: Boolean) {
                view.showCollectResult(been)
            }

            override fun onFailure(msg: String?) {}
        }, liveId)
    }

    /**
     * Forwards a loaded user home page to showUserHomePage, ignoring failures like the other
     * observers. It passes two false flags to CommonObserver instead of using the no-argument
     * constructor.
     */
    private inner class UserInfoObserver protected constructor() : CommonObserver<UserHomePageBeen>(false,false) {
        override fun onSuccess(been: UserHomePageBeen) {
            view.showUserHomePage(been)
        }

        override fun onFailure(msg: String?) {}
    }
}
