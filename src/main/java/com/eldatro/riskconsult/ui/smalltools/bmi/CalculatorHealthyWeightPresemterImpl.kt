/*
 * Concrete presenter for the BMI screen. It inherits submission and article loading from the
 * shared calculator presenter and supplies a CalculatorHealthyWeightModel, created the first time
 * model is read.
 */
package com.eldatro.riskconsult.ui.smalltools.bmi

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class CalculatorHealthyWeightPresemterImpl (
    view:CalculatorHealthyWeightContract.View):
    CalculatorPresenterImpl<CalculatorHealthyWeightContract.View, CalculatorHealthyWeightContract.Model>(view), CalculatorHealthyWeightContract.Presenter{
    override val model get() = mModel
    private val mModel: CalculatorHealthyWeightContract.Model by lazy {
        CalculatorHealthyWeightModel()
    }
}
