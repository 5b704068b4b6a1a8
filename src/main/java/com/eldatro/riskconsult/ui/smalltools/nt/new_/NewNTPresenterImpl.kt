/*
 * Sends NewNTParams through NewNTModelImpl and, when the call succeeds, forwards its Boolean
 * result together with the same params to the view's showNewNTSaved.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams

class NewNTPresenterImpl(view: NewNTContract.View) : CalculatorPresenterImpl<NewNTContract.View, NewNTContract.Model>(view),NewNTContract.Presenter {

    private val mModel by lazy {
        NewNTModelImpl()
    }

    override val model: NewNTContract.Model get() {
        return mModel
    }

    fun submit(params: NewNTParams) {
        model.saveNewNT(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // params is captured from submit, so the view receives exactly the object that was
                // sent, whatever the Boolean says.
                view.showNewNTSaved(t,params)
            }

            override fun onFailure(msg: String?) {
            }
        },params)
    }
}
