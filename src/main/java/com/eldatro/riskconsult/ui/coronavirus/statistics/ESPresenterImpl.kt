package com.eldatro.riskconsult.ui.coronavirus.statistics

import common.rx.bus.util.RxEventHelper

import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.SituationBeen
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen

class ESPresenterImpl(view: ESContract.View)
    : BasePresenterImpl<ESContract.View, ESContract.Model>(view),
    ESContract.Presenter {

    private val mModel by lazy { ESModelImpl() }

    /**
     * A failed fetch is silently dropped and the view keeps whatever it showed before.
     */
    override fun loadSituation() {
        mModel.fetchSituation(object : CommonObserver<SituationBeen>(){
            override fun onSuccess(t: SituationBeen) {
                view.showSituation(t)
            }

            override fun onFailure(msg: String?) {}
        })
    }

    /**
     * Nothing is posted when the call fails, because onFailure is empty.
     */
    override fun submitTask(params: RQCalculatorTaskBeen) {
        mModel.submitCalculatorTask(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // broadcast the event code on the RxBus
                RxEventHelper.postCode(16752964, RxBus.instance)
            }

            override fun onFailure(msg: String?) {}
        }, params)
    }

    override fun getModel(): ESContract.Model = mModel
}
