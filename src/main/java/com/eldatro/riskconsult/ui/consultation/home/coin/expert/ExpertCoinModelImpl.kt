/*
 * Model for the expert coin screen. It creates the ConsultationApi through NetManager on first
 * use, then hands the getExpDiagCoin request and the caller's observer to the base class's
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.consultation.home.coin.expert

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.DiagCoinBeen

import io.reactivex.Observer

class ExpertCoinModelImpl : ExpertCoinContract.Model, BaseModelImpl<ConsultationApi>() {
    override val api: ConsultationApi by lazy { NetManager.getInstance().create(ConsultationApi::class.java) }

    override fun loadExpertCoin(observer: Observer<BaseEntity<DiagCoinBeen>>) {
        subscribeOnScheduler(observer, api.getExpDiagCoin())
    }
}
