/*
 * Supplies the catalog request. The API service is created through NetManager on first use, and
 * loadCatalog hands the chapter-catalog call for a replay id to the base class's
 * subscribeOnScheduler, together with the caller's observer.
 */
package com.eldatro.riskconsult.ui.online.catalog

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.CatalogDataBeen

import io.reactivex.Observer

class CatalogModelImpl : BaseModelImpl<OnlineApiService>(),  CatalogContract.Model {
    override val api: OnlineApiService
            by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    override fun loadCatalog(observer: Observer<BaseEntity<List<CatalogDataBeen>>>, replayId: String) {
        subscribeOnScheduler(observer, api.getChapterCatalog(replayId))
    }
}
