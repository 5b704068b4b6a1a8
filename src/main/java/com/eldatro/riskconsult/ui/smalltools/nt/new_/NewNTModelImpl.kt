/*
 * Saves NT parameters by passing the request from api.submitNt, with the caller's observer, to
 * subscribeOnScheduler; the Boolean result comes back through that observer.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams

import io.reactivex.Observer

class NewNTModelImpl : CalculatorModelImpl(),NewNTContract.Model{
    override fun saveNewNT(observer: Observer<BaseEntity<Boolean>>, params: NewNTParams) {
        subscribeOnScheduler(observer, api.submitNt(params))
    }
}
