/*
 * Asks the model for either the user agreement or the about page, then hands the loaded page to
 * the view's showWebPage together with the caller's type string, or sends the failure message to
 * showError. The model is created lazily, on first use by either fetch method.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.mvp.contract.AboutContract
import com.eldatro.riskconsult.mvp.model.AboutModelImpl

class AboutPresenterImpl (view: AboutContract.View) : BasePresenterImpl<AboutContract.View, AboutContract.Model>(view),
    AboutContract.Presenter {

    override val model: AboutContract.Model by lazy { AboutModelImpl() }

    /**
     * The type argument is never sent to the model; it only comes back to the view alongside the
     * loaded page.
     */
    override fun fetchUserAgreement(type: String) {
        model.loadUserAgreement(object :CommonObserver<WebBeen>(){
            override fun onFailure(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: WebBeen) {
                view.showWebPage(t, type)
            }
        })
    }

    /**
     * This loads the about page and delivers the result through the same showWebPage callback
     * with the caller's type.
     */
    override fun fetchAboutDetail(type: String) {
        model.loadAboutUs(object :CommonObserver<WebBeen>(){
            override fun onFailure(message: String?) {
                view.showError(message)
            }

            override fun onSuccess(t: WebBeen) {
                view.showWebPage(t, type)
            }
        })
    }

}
