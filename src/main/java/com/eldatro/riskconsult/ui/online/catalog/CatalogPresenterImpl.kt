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

            // Failures are ignored here, so the loading state set by the fragment is not dismissed
            // on error.
            override fun onFailure(msg: String?) {}
        },replayId)
    }

}
