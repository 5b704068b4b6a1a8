/*
 * Supplies the permissions request for the review list. The ConsultationApi is built once, on
 * first use, through NetManager, and checkPermission passes the getPermissions call with the
 * caller's observer to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.consultation.review

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.PermissionResultBeen
import io.reactivex.Observer

class ReviewListModelImpl:BaseModelImpl<ConsultationApi>(),ReviewListContract.Model {
    override val api: ConsultationApi by lazy {
        NetManager.getInstance().create(ConsultationApi::class.java)
    }

    override fun checkPermission(observer: Observer<BaseEntity<PermissionResultBeen>>) {
        subscribeOnScheduler(observer,api.getPermissions())
    }
}
