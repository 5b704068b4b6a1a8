/*
 * Connects the activity to the model. loadLogistics passes the order and phone numbers to the
 * model with an observer that forwards a successful entity to showLogistics.
 */
package com.eldatro.riskconsult.ui.score.mall.logistics

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.LogisticsInfoBeen

class LogisticsDetailsPresenterImpl(view: LogisticsDetailsContract.View) : BasePresenterImpl<LogisticsDetailsContract.View, LogisticsDetailsContract.Model>(view), LogisticsDetailsContract.Presenter {
    override val model: LogisticsDetailsContract.Model get() = mModel

    private val mModel by lazy { LogisticsDetailsModelImpl() }


    /**
     * Called from the activity's initView.
     */
    fun loadLogistics(eId: String, telNo: String){
        model.loadLogistics(object : CommonObserver<LogisticsInfoBeen>(){
            override fun onSuccess(t: LogisticsInfoBeen) {
                view.showLogistics(t)
            }

            // Failures are not shown on this screen
            override fun onFailure(msg: String?) {}
        },eId,telNo)
    }
}
