/*
 * Sends an RQCVPSBeen through api.submitFetusVessel and hands that request and the caller's
 * observer to the inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQCVPSBeen
import io.reactivex.Observer

class CVPSModelImpl : CalculatorModelImpl(), CVPSContract.Model {

    override fun submitCvpsParams(
        observer: Observer<BaseEntity<Boolean>>,
        params: RQCVPSBeen
    ){
        // The observer receives the BaseEntity<Boolean> response.
        subscribeOnScheduler(observer, api.submitFetusVessel(params))
    }
}
