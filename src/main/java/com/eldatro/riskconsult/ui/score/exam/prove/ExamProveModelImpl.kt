/*
 * Model that sends a certificate request through the Api service and hands that call, with the
 * caller's observer, to the base class's scheduler helper.
 */
package com.eldatro.riskconsult.ui.score.exam.prove

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.request.RQCertificateBeen

import io.reactivex.Observer

class ExamProveModelImpl : BaseModelImpl<Api>(), ExamProveContract.Model {
    /**
     * The Api instance is created from NetManager on first use.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }
    override fun sendCertificate(
        observer: Observer<BaseEntity<Boolean>>,
        been: RQCertificateBeen
    ) {
        subscribeOnScheduler(observer, api.sendCertificate(been))
    }
}
