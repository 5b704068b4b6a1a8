package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen

import io.reactivex.Observer

/**
 * Sends the collected parameters to the callosum endpoint through the shared request helper,
 * which delivers the server's Boolean result to the observer.
 */
class ThreeDimensionalModelImpl : CalculatorModelImpl(), ThreeDimensionalContract.Model {
    override fun submitParams(
        observer: Observer<BaseEntity<Boolean>>,
        params: CallosumParamsBeen
    ) {
        subscribeOnScheduler(observer, api.submitCallosum(params))
    }
}
