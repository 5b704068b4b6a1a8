/*
 * Loads the user agreement and the about-us content as BaseEntity<WebBeen>: each call passes the
 * matching Api property (contract or introduce) and the caller's observer to subscribeOnScheduler.
 * Neither call takes arguments, and api is built on first use and then reused.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.mvp.contract.AboutContract
import io.reactivex.Observer

class AboutModelImpl : BaseModelImpl<Api>(), AboutContract.Model {
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadUserAgreement(observer: Observer<BaseEntity<WebBeen>>) {
        subscribeOnScheduler(observer, api.contract)
    }

    override fun loadAboutUs(observer: Observer<BaseEntity<WebBeen>>) {
        subscribeOnScheduler(observer, api.introduce)
    }

}
