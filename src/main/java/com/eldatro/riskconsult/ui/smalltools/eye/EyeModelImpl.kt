/*
 * Model that sends EyeParams to api.submitEye and hands the given observer to the inherited
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.eye

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams
import io.reactivex.Observer

class EyeModelImpl : CalculatorModelImpl(), EyeContract.Model {

    override fun submitEyeParams(observer: Observer<BaseEntity<Boolean>>, params: EyeParams) {
        subscribeOnScheduler(observer, api.submitEye(params))
    }
}
