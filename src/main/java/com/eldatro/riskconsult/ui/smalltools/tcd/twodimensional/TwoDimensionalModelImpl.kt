/*
 * Sends the TCD values to the server through the base class's api.submitCerebellum call and passes
 * the boolean result to the given observer via subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.twodimensional

import com.dratetix.lib_common.entity.BaseEntity
import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams

import io.reactivex.Observer

class TwoDimensionalModelImpl
	: CalculatorModelImpl(),
	TwoDimensionalContract.Model {

	override fun saveParams(
		observer: Observer<BaseEntity<Boolean>>,
		params: TCDParams
	) {
		subscribeOnScheduler(
			observer,
			api.submitCerebellum(params)
		)
	}
}
