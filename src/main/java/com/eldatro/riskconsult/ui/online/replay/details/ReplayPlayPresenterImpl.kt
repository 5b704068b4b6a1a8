/*
 * Forwards the replay screen's actions to ReplayPlayModelImpl and hands successful results back to
 * the view through CommonObserver objects, which observe BaseEntity-wrapped results. Every
 * onFailure here is empty, so the view hears only of successes.
 */
package com.eldatro.riskconsult.ui.online.replay.details

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.ColumnBeen
import com.eldatro.riskconsult.ui.online.entity.ReplayDetailsBeen

class ReplayPlayPresenterImpl(v: ReplayPlayContract.View) : BasePresenterImpl<ReplayPlayContract.View, ReplayPlayContract.Model>(v),ReplayPlayContract.Presenter{

    /**
     * Created on first use, so the model and its API service exist only once a request is made.
     */
    override val model by lazy { ReplayPlayModelImpl() }

    /**
     * unfollow calls the model's unfollow, and its result goes to onUnfollowResult.
     */
    override fun unfollow(userId: String) {
        model.unfollow(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.onUnfollowResult(t)
            }

            override fun onFailure(msg: String?) {
            }
        }, userId = userId)

    }

    /**
     * follow calls the model's follow, and its result goes to onFollowResult.
     */
    override fun follow(userId: String) {
        model.follow(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.onFollowResult(t)
            }

            override fun onFailure(msg: String?) {
            }
        }, userId = userId)
    }

    /**
     * Both outcomes of startStudy are discarded, and the view is not told of either.
     */
    override fun startStudy(liveId: String) {
        model.startStudy(object :CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
            }

            override fun onFailure(msg: String?) {
            }
        },liveId = liveId)
    }



    /**
     * The details passed to showReplayDetails already contain the columns the model merged in.
     */
    override fun loadReplayDetailsData(replayId: String) {
        model.fetchReplayDetails(object :CommonObserver<ReplayDetailsBeen>(){
            override fun onSuccess(t: ReplayDetailsBeen) {
                view.showReplayDetails(t)
            }

            override fun onFailure(msg: String?) {
            }
        },replayId)
    }




    /**
     * Delivers a column list to the view's showColumns and ignores failures.
     */
    private inner class ColumnListDataObserver protected constructor() : CommonObserver<List<ColumnBeen>>() {

        override fun onSuccess(t: List<ColumnBeen>) {
            view.showColumns(t)
        }

        override fun onFailure(msg: String?) {}
    }
}
