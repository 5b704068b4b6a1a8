/*
 * Fetches department consultation applications page by page and submits a decision on one
 * application, passing each request with the caller's observer to the base class's
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.consultation.department

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.DepartmentApplyBeen
import com.eldatro.riskconsult.ui.consultation.entity.RQGroupDealWithBeen
import io.reactivex.Observer

class DepartmentApplyListModelImpl : BaseModelImpl<ConsultationApi>(),
    DepartmentApplyListContract.Model {
    /**
     * Created on first use, then reused for every request from this model instance.
     */
    override val api by lazy {
        NetManager.getInstance().create(ConsultationApi::class.java)
    }

    override fun loadDepartmentApplyList(observer: Observer<BaseEntity<BaseListBeen<DepartmentApplyBeen>>>,type: Int,page: Int) {
        // The page size is fixed at 20; type and page are passed through unchanged.
        subscribeOnScheduler(observer,api.getGroupDiagPage(type,page,20))
    }

    override fun dealWithApply(observer: Observer<BaseEntity<Boolean>>, type: Int, diagId: String) {
        // Type and diagId are sent together as one request body rather than as separate
        // parameters.
        val been = RQGroupDealWithBeen(type,diagId)
        subscribeOnScheduler(observer, api.auditGroupDiag(been))
    }
}
