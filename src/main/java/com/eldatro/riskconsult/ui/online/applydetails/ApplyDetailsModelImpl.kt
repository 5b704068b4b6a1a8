/*
 * Fetches an application's details through OnlineApiService, built by NetManager. It hands the
 * request and the caller's observer to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.online.applydetails

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.ApplyDetailsBeen

import io.reactivex.Observer

class ApplyDetailsModelImpl : BaseModelImpl<OnlineApiService>(),
    ApplyDetailsContract.Model {
    /**
     * Built lazily, on the first request.
     */
    override val api by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }


    override fun loadApplyDetails(obs: Observer<BaseEntity<ApplyDetailsBeen>>, id: String) {
        subscribeOnScheduler(obs, api.getApplyDetails(id))
    }
}
