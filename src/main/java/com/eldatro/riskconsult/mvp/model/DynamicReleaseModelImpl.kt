/*
 * Publishes a new dynamic: releaseDynamic sends the RqDynamicBeen as given to api.publishDynamic
 * and hands the observable, with the caller's observer, to subscribeOnScheduler. The response is
 * typed Any, so callers get no typed result.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.request.RqDynamicBeen
import com.eldatro.riskconsult.mvp.contract.DynamicReleaseContract
import io.reactivex.Observer

class DynamicReleaseModelImpl : BaseModelImpl<Api>(), DynamicReleaseContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun releaseDynamic(observer: Observer<BaseEntity<Any>>, rqData: RqDynamicBeen) {
        subscribeOnScheduler(observer, api.publishDynamic(rqData))
    }

}
