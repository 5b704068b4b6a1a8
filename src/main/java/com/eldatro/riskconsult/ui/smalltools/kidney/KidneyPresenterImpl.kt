/*
 * Connects the kidney screen to its model: the model is created lazily on first access, submit
 * hands the params to submitKidney and forwards the Boolean reply to view.showSuccess, and a
 * failure is dropped without telling the view.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams

class KidneyPresenterImpl(view: KidneyContract.View)
    : CalculatorPresenterImpl<KidneyContract.View, KidneyContract.Model>(view), KidneyContract.Presenter {

    private val mModel by lazy { KidneyModelImpl() }

    override val model: KidneyContract.Model get() = mModel

    fun submit(params: KidneyParams) {
        model.submitKidney(object : CommonObserver<Boolean>(){
            override fun onSuccess(o: Boolean) {
                view.showSuccess(o)
            }

            override fun onFailure(message: String?) {}
        }, params)
    }
}
