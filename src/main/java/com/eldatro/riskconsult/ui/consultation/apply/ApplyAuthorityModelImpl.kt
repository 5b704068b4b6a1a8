/*
 * Supplies the consultation apply model, whose only member is a ConsultationApi service built by
 * NetManager on first access and reused afterwards.
 */
package com.eldatro.riskconsult.ui.consultation.apply

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi

class ApplyAuthorityModelImpl : BaseModelImpl<ConsultationApi>(), ApplyAuthorityContract.Model {

    override val api: ConsultationApi by lazy { NetManager.getInstance().create(ConsultationApi::class.java) }
}
