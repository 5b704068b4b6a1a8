/*
 * Builds the network API lazily from NetManager and turns a search request into a tvPage call with
 * a fixed page size of 20. The resulting request is handed to subscribeOnScheduler together with
 * the caller's observer.
 */
package com.eldatro.riskconsult.ui.video.tvmultiple

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.TVContentBeen

import io.reactivex.Observer

class TVTwoModelImpl: BaseModelImpl<Api>(), TVTwoContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun searchVideos(
        observer: Observer<BaseEntity<BaseListBeen<TVContentBeen>>>,
        typeId: String?,
        descCode: Int?,
        key: String?,
        current: Int
    ) {
        subscribeOnScheduler(observer, api.tvPage(typeId,descCode,key,current,20))
    }
}
