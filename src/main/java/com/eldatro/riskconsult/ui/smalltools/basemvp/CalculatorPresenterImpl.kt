/*
 * Shared presenter for the calculator screens. It forwards task submissions and article loads to
 * the model, wrapping each in an observer that sends the result back. A submission result goes out
 * as a bus event, and an article result goes to the view. Both failure callbacks are empty, so
 * neither the view nor any subscriber hears about a failed request.
 */
package com.eldatro.riskconsult.ui.smalltools.basemvp

import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import com.eldatro.riskconsult.ui.smalltools.entity.SmallToolsArticleBeen

abstract class CalculatorPresenterImpl<out V: CalculatorContract.View,out M: CalculatorContract.Model>(
    mView: @UnsafeVariance V): BasePresenterImpl<V, M>(mView), CalculatorContract.Presenter {

    override fun submitTask(params: RQCalculatorTaskBeen) {
        model.submitCalculation(object : CommonObserver<Boolean>(){
            // Runs on any successful response, whether the returned flag is true or false, because
            // t is never checked.
            override fun onSuccess(t: Boolean) {
                // tell subscribers that a calculator task was submitted
                RxBus.getInstance().post(MsgEvent(MsgEvent.REFRESH_SCORE))
            }

            override fun onFailure(msg: String?) {}
        },params)
    }

    override fun loadArticles(id: String) {
        model.loadArticles(object : CommonObserver<List<SmallToolsArticleBeen>>(){
            override fun onSuccess(t: List<SmallToolsArticleBeen>) {
                view.showArticles(t)
            }

            override fun onFailure(msg: String?) {}
        },id)
    }
}
