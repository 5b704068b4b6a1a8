/*
 * Connects the intestine view to IntestinesModelImpl, which is created lazily on first use. submit
 * forwards the params and passes only a successful Boolean result to view.showSuccess. The empty
 * onFailure means failures never reach the view.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams

class IntestinesPresenterImpl(view: IntestinesContract.View) : CalculatorPresenterImpl<IntestinesContract.View, IntestinesContract.Model>(view), IntestinesContract.Presenter {

    override val model get() = mModel
    private val mModel: IntestinesContract.Model by lazy { IntestinesModelImpl() }

    override fun submit(params: IntestinesParams) {
        mModel.submitIntestines(object : CommonObserver<Boolean>(){
            override fun onSuccess(result: Boolean) {
                view.showSuccess(result)
            }

            override fun onFailure(msg: String?) {

            }
        },params)

    }
}
