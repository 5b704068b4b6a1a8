/*
 * Submits a kidney calculation record by passing the request from api.submitKidney(params) to the
 * inherited subscribeOnScheduler, which delivers the Boolean reply to the given observer.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams
import io.reactivex.Observer

class KidneyModelImpl : CalculatorModelImpl(), KidneyContract.Model {
    override fun submitKidney(observer: Observer<BaseEntity<Boolean>>, params: KidneyParams) {
        subscribeOnScheduler(observer, api.submitKidney(params))
    }
}
