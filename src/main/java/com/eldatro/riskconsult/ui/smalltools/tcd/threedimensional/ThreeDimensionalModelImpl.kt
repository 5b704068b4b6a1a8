/*
 * Saves TCD parameters by passing the inherited api's submitCerebellum stream, together with the
 * caller's observer, to the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.threedimensional

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams
import io.reactivex.Observer

class ThreeDimensionalModelImpl : CalculatorModelImpl(), ThreeDimensionalContract.Model {
    override fun saveParams(observer: Observer<BaseEntity<Boolean>>, params: TCDParams) {
        subscribeOnScheduler(observer, api.submitCerebellum(params))
    }
}
