/*
 * Gives the generic calculator presenter its callosum model: CallosumModelImpl is created on the
 * first read of model, and later reads return that same instance.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class CallosumPresenterImpl internal constructor(view: CallosumContract.View) :
        CalculatorPresenterImpl<CallosumContract.View,CallosumContract.Model>(view),
        CallosumContract.Presenter{

    private val mModel: CallosumContract.Model by lazy { CallosumModelImpl() }

    override val model: CallosumContract.Model get() {
        return mModel
    }

}
