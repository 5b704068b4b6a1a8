package com.eldatro.riskconsult.ui.smalltools.efw

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class CalculatorEFWPresenterImpl(view: CalculatorEFWContract.View)
    : CalculatorPresenterImpl<CalculatorEFWContract.View, CalculatorEFWContract.Model>(view),
    CalculatorEFWContract.Presenter {
    /**
     * Created lazily on first model call. Later calls get the same instance.
     */
    private val mModel: CalculatorEFWContract.Model by lazy { CalculatorEFWModelImpl() }

    override val model: CalculatorEFWContract.Model get() = mModel
}
