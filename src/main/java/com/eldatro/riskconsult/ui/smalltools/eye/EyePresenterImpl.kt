/*
 * Presenter that submits EyeParams through a lazily created EyeModelImpl and passes the boolean
 * result, together with the params it submitted, to the view's showEyeResult.
 */
package com.eldatro.riskconsult.ui.smalltools.eye

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams

class EyePresenterImpl(view: EyeContract.View) : CalculatorPresenterImpl<EyeContract.View, EyeContract.Model>(view), EyeContract.Presenter {

    override val model get() = mModel
    private val mModel: EyeContract.Model by lazy {
        EyeModelImpl()
    }

    fun submitParams(params: EyeParams) {
        mModel.submitEyeParams(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                // The view receives the same params object that was submitted, not data from the
                // response.
                view.showEyeResult(result, params)
            }
            override fun onFailure(msg: String?) {
            }
        }, params)
    }
}
