/*
 * Submits intestine parameters through the shared api, using subscribeOnScheduler from
 * CalculatorModelImpl to attach the caller's observer to the request.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams

import io.reactivex.Observer

class IntestinesModelImpl : CalculatorModelImpl(), IntestinesContract.Model {

    override fun submitIntestines(
        callback: Observer<BaseEntity<Boolean>>,
        params: IntestinesParams
    ) {
        subscribeOnScheduler(callback,api.submitIntestine(params))
    }
}
