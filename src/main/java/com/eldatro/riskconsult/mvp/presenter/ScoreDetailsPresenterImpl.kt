/*
 * Presenter that loads the score items for a given date through the model and shows them in the
 * view.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.ScoreItemBeen
import com.eldatro.riskconsult.mvp.contract.ScoreDetailsContract
import com.eldatro.riskconsult.mvp.model.ScoreDetailsModelImpl

class ScoreDetailsPresenterImpl(view: ScoreDetailsContract.View)
    : BasePresenterImpl<ScoreDetailsContract.View, ScoreDetailsContract.Model>(view),
    ScoreDetailsContract.Presenter {

    override val model by lazy { ScoreDetailsModelImpl() }

    /**
     * Year, month and day go to the model unchanged, after the observer.
     */
    override fun loadScoreDetails(year: Int, month: Int,day:Int) {
        view.showLoading()
        // On success the list goes straight to showScoreItems. A failure is dropped, and the view
        // stays as it was.
        model.loadScoreItems(object : CommonObserver<List<ScoreItemBeen>>(){
            override fun onSuccess(t: List<ScoreItemBeen>) {
                view.showScoreItems(t)
            }

            override fun onFailure(message: String?) {
            }
        },year,month,day)
    }

    // Passes the boolean result on to the view's empty state
    private inner class ShowHintObserver : CommonObserver<Boolean>(){
        override fun onSuccess(t: Boolean) {
            view.setEmptyState(t)
        }

        override fun onFailure(message: String?) {
        }
    }
}
