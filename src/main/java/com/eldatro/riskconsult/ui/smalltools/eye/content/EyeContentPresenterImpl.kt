/*
 * Supplies the eye-content presenter with an EyeContentModelImpl, created lazily on first access
 * to model and reused for every later access.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.content

import com.eldatro.riskconsult.ui.smalltools.basemvp.CalculatorPresenterImpl

class EyeContentPresenterImpl(
    view: EyeContentContract.View
) : CalculatorPresenterImpl<EyeContentContract.View, EyeContentContract.Model>(view),
    EyeContentContract.Presenter {

    private val mModel by lazy { EyeContentModelImpl() }
    override val model: EyeContentContract.Model get() = mModel

}
