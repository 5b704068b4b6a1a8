/*
 * Model that fetches the pregnancy hint. It hands the API's observable and the caller's observer
 * to the inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.vomit

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.entity.commont.PregnancyHintBeen
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl

import io.reactivex.Observer

class CalculatorVomitmodelImpl : CalculatorModelImpl(), CalculatorVomitContract.Model {

    override fun loadPregnancyHint(observer: Observer<BaseEntity<PregnancyHintBeen>>) {
        subscribeOnScheduler(observer, api.getPregnancyHint())
    }
}
