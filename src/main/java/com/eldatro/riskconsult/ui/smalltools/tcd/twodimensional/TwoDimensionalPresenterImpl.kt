package com.eldatro.riskconsult.ui.smalltools.tcd.twodimensional

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams

class TwoDimensionalPresenterImpl
	(view: TwoDimensionalContract.View)
	: CalculatorPresenterImpl<TwoDimensionalContract.View, TwoDimensionalContract.Model>(view),
	TwoDimensionalContract.Presenter {

	override val mModel: TwoDimensionalContract.Model by lazy { TwoDimensionalModelImpl() }

	// Only the saved flag reaches the view. Errors are ignored, so a failed save leaves the UI
	// unchanged.
	fun requestCalculation(params: TCDParams) {
		mModel.saveParams(object : CommonObserver<Boolean>() {
			override fun onSaved(saved: Boolean) {
				view.showSaved(saved)
			}

			override fun onError(msg: String?) { }
		}, params)
	}
}
