/*
 * Presenter for the statistics screen that sends two requests to a lazily created ESModelImpl and
 * turns their results into a view update or a bus event.
 */
package com.eldatro.riskconsult.ui.coronavirus.statistics

import app.text.postMessageEvent

import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.SituationBeen
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen

class ESPresenterImpl(view: ESContract.View)
    : BasePresenterImpl<ESContract.View, ESContract.Model>(view),
    ESContract.Presenter {

    private val mModel by lazy { ESModelImpl() }

    /**
     * On success the loaded SituationBeen goes straight to view.showSituation; on failure the view
     * is left as it was.
     */
    override fun loadSituation() {
        mModel.loadSituation(object : CommonObserver<SituationBeen>(){
            override fun onSuccess(t: SituationBeen) {
                view.showSituation(t)
            }

            override fun onFailure(msg: String?) {}
        })
    }

    /**
     * params reach the model unchanged; the Boolean result is not checked, so any successful
     * response posts REFRESH_SCORE.
     */
    override fun submitTask(params: RQCalculatorTaskBeen) {
        mModel.submitCalculatorTask(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // broadcast the event code on the RxBus
                postMessageEvent(MsgEvent.REFRESH_SCORE, RxBus.instance)
            }

            override fun onFailure(msg: String?) {}
        }, params)
    }

    /**
     * Returns the same lazy instance the presenter uses, so the base class and this class work
     * with one model.
     */
    override val model: ESContract.Model get() = mModel
}
