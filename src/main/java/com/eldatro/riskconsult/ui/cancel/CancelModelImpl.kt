/*
 * Issues the two cancellation network calls: the Api proxy is created from NetManager on first use
 * of api. Each method passes the observable returned by the matching Api call, together with the
 * caller's observer, to subscribeOnScheduler, so results reach the caller only through that
 * observer.
 */
package com.eldatro.riskconsult.ui.cancel

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.CancellationReq
import io.reactivex.Observer

class CancelModelImpl : CancelContract.Model, BaseModelImpl<Api>() {
    private val apiLazy = lazy { NetManager.getInstance().create(Api::class.java) }
    override val api by apiLazy
    override fun cancelAccount(observer: Observer<BaseEntity<Boolean>>, params: CancellationReq) {
        subscribeOnScheduler(observer,api.cancelRegistration(params))
    }

    override fun sendCancellationCode(observer: Observer<BaseEntity<String>>, phoneNum: String) {
        subscribeOnScheduler(observer,api.getCancellationCode(phoneNum))
    }
}
