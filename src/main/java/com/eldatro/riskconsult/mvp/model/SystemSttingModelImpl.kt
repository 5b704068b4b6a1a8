/*
 * Serves the system settings screen with two independent requests, an app version check and a
 * logout. Each request is handed to subscribeOnScheduler together with the caller's observer.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_base_version.entity.UpdateInfo
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.mvp.contract.SystemSttingContract
import io.reactivex.Observer

class SystemSttingModelImpl : SystemSttingContract.Model, BaseModelImpl<Api>() {
    override fun checkUpdate(observer: Observer<BaseEntity<UpdateInfo>>) {
        subscribeOnScheduler(observer, api.getLastAppVersion(1))
    }

    override fun logout(observer: Observer<BaseEntity<Any>>) {
        subscribeOnScheduler(observer, api.deleteUserState())
    }

    /**
     * Built on first request and reused for both calls.
     */
    override val api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }
}
