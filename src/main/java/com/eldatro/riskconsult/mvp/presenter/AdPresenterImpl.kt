/*
 * Binds the ad view to an AdModelImpl that is created lazily; the class declares no presenter
 * methods of its own.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.mvp.contract.AdContract
import com.eldatro.riskconsult.mvp.model.AdModelImpl

class AdPresenterImpl (view: AdContract.View) : BasePresenterImpl<AdContract.View, AdContract.Model>(view), AdContract.Presenter {

    override val model: AdContract.Model by lazy { AdModelImpl() }

}
