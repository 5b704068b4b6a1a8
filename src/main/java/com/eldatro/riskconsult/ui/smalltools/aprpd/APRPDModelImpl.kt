/*
 * Forwards an APRPD record and its observer to the inherited subscribeOnScheduler helper, using
 * the submitRenalPelvis request from api.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.RQAPRPDABeen
import io.reactivex.Observer

class APRPDModelImpl : CalculatorModelImpl()
    , APRPDContract.Model{
    override fun submitAprpd(
        observer: Observer<BaseEntity<Boolean>>,
        params: RQAPRPDABeen
    ) {
        subscribeOnScheduler(observer, api.submitRenalPelvis(params))
    }
}
