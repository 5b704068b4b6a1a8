/*
 * Network model for the application list: it creates ConsultationApi once through NetManager and
 * hands each request, together with the presenter's observer, to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.consultation.home.expert

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationMsgBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQApplyDealWithBeen
import io.reactivex.Observer

class ApplyListModelImpl :
    BaseModelImpl<ConsultationApi>()
    , ApplyListContract.Model {

    /**
     * Built on first access to api and reused for all later calls.
     */
    private val apiLazy by lazy { NetManager.instance.create(ConsultationApi::class.java) }

    /**
     * Page size is fixed at 20 records per request.
     */
    override fun loadApplyList(
        observer: Observer<BaseEntity<BaseListBeen<ConsultationMsgBeen>>>,
        status: Int,
        current: Int
    ) = subscribeOnScheduler(observer,
        api.getApplyPage(status, current ,20))

    override fun dealWithApply(
        observer: Observer<BaseEntity<Boolean>>,
        params: RQApplyDealWithBeen
    )  = subscribeOnScheduler(observer,
        api.handleApply(params))

    /**
     * Satisfies the base class's api property with the lazily created instance.
     */
    override val api: ConsultationApi
        get() = apiLazy
}
