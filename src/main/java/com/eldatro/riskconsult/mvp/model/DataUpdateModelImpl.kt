/*
 * Pages the data-update feed. loadDataUpdates asks the Api for the given page with a fixed size of
 * 20, then hands that observable and the observer to subscribeOnScheduler. The Api is built
 * lazily, once per instance.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.DataUpdateBeen
import com.eldatro.riskconsult.mvp.contract.DataUpdateContract
import io.reactivex.Observer

class DataUpdateModelImpl : BaseModelImpl<Api>(), DataUpdateContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadDataUpdates(observer: Observer<BaseEntity<BaseListBeen<DataUpdateBeen>>>, page: Int) {
        subscribeOnScheduler(observer, api.pageDataUpdates(page, 20))
    }

}
