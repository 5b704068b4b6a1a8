/*
 * Model for the statistics screen that builds the Api from NetManager on first use and exposes two
 * requests, the situation data and a calculator task submission. Each passes the Api call and the
 * caller's observer to subscribeOnScheduler from the base model.
 */
package com.eldatro.riskconsult.ui.coronavirus.statistics

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.SituationBeen
import com.eldatro.riskconsult.entity.request.RQCalculatorTaskBeen
import io.reactivex.Observer

class ESModelImpl :
    BaseModelImpl<Api>(), ESContract.Model {

    /**
     * Lazy, so the network interface is created only when the first request runs.
     */
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun submitCalculatorTask(observer: Observer<BaseEntity<Boolean>>, params: RQCalculatorTaskBeen) {
        subscribeOnScheduler(observer,api.submitCalculatorTask(params))
    }

    override fun loadSituation(observer: Observer<BaseEntity<SituationBeen>>) {
        subscribeOnScheduler(observer,api.getSituation())
    }

}
