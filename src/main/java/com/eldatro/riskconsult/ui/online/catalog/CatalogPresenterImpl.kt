/*
 * Connects the catalog view to its model. requestCatalog asks the CatalogModelImpl for a replay's
 * chapters and passes a successful list to the view's showCatalog. The model is created lazily, on
 * the first request.
 */
package com.eldatro.riskconsult.ui.online.catalog

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.online.entity.CatalogDataBeen

class CatalogPresenterImpl(view: CatalogContract.View) : BasePresenterImpl<CatalogContract.View, CatalogContract.Model>(view), CatalogContract.Presenter {
    override val model: CatalogContract.Model by lazy { CatalogModelImpl() }

    override fun requestCatalog(replayId: String) {
        model.loadCatalog(object : CommonObserver<List<CatalogDataBeen>>(){
            override fun onSuccess(t: List<CatalogDataBeen>) {
                view.showCatalog(t)
            }

            // A failure shows the server's message
            override fun onFailure(msg: String?) { view.showError(msg) }
        },replayId)
    }

}
