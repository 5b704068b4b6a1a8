package com.eldatro.riskconsult.ui.smalltools.callosum.threedimensional

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumParamsBeen

class ThreeDimensionalPresenterImpl(
    view: ThreeDimensionalContract.View
) : CalculatorPresenterImpl<ThreeDimensionalContract.View, ThreeDimensionalContract.Model>(view),
    ThreeDimensionalContract.Presenter {
    override val model get() = mModel
    private val mModel: ThreeDimensionalContract.Model by lazy { ThreeDimensionalModelImpl() }

    /**
     * Only a successful response reaches the view as showSubmitResult; a failure is dropped
     * without any callback to the view.
     */
    fun submit(params: CallosumParamsBeen){
        mModel.submitParams(object : CommonObserver<Boolean>() {
            // A false value means the server answered but rejected the parameters, which differs
            // from a failed request.
            override fun onSuccess(t: Boolean) {
                view.showSubmitResult(t)
            }

            override fun onFailure(message: String?) {
            }
        }, params)
    }
}
