/*
 * Supplies the consultation API for this screen, creating it through the shared NetManager
 * instance only when api is first read.
 */
package com.eldatro.riskconsult.ui.consultation.apply.permission

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi

class NoPermissionModelImpl : BaseModelImpl<ConsultationApi>(), NoPermissionContract.Model{
    override val api: ConsultationApi by lazy {
        NetManager.getInstance().create(ConsultationApi::class.java)
    }
}
