/*
 * Ignores the submit response and emits the already computed PulseResultBeen as a single item,
 * then completes, so the chain's result is always the local calculation.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.entity.PulseResultBeen
import io.reactivex.Observable
import io.reactivex.functions.Function

class ResultObservableFunction(
    private val been: PulseResultBeen
) : Function<BaseEntity<Boolean>, Observable<PulseResultBeen>> {
    override fun apply(it: BaseEntity<Boolean>): Observable<PulseResultBeen> =
        Observable.create {
            it.onNext(been)
            it.onComplete()
        }
}
