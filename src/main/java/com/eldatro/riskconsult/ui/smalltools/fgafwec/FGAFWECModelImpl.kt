/*
 * Sends the fetal growth parameters through api.submitIntergrowth, and subscribeOnScheduler
 * delivers the resulting Boolean BaseEntity to the given observer.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import io.reactivex.Observer

/**
 * @Description 胎儿生长曲线及估测体重 model
 */
class FGAFWECModelImpl : CalculatorModelImpl(), FGAFWECContract.Model {
    //请求各类结果
    override fun submitParams(observer: Observer<BaseEntity<Boolean>>, params: FGAFWECParamsBeen) {
        subscribeOnScheduler(observer,api.submitIntergrowth(params))
    }
}
