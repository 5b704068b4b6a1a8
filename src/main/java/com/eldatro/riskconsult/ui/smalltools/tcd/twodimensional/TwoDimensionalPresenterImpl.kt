/*
 * Forwards the fragment's TCD values to a lazily created TwoDimensionalModelImpl and reports a
 * successful save back to the view's showSaved.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.twodimensional

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams

class TwoDimensionalPresenterImpl
	(view: TwoDimensionalContract.View)
	: CalculatorPresenterImpl<TwoDimensionalContract.View, TwoDimensionalContract.Model>(view),
	TwoDimensionalContract.Presenter {

	private val mModel: TwoDimensionalContract.Model by lazy { TwoDimensionalModelImpl() }
	override val model get() = mModel

	// Each call starts a new save; the observer passes the server's boolean straight to the view,
	// and a failure produces no callback.
	fun submitParams(params: TCDParams) {
		mModel.saveParams(object : CommonObserver<Boolean>() {
			override fun onSuccess(saved: Boolean) {
				view.showSaved(saved)
			}

			override fun onFailure(msg: String?) { }
		}, params)
	}
}
