/*
 * Serves the join-request list of one group by paging its applicants and sending approvals or
 * refusals. Each method maps straight to one Api call, whose observable goes with the caller's
 * observer to subscribeOnScheduler. Only the lazily built api is kept.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.mvp.contract.ApplyListContract
import io.reactivex.Observer

class ApplyListModelImpl : BaseModelImpl<Api>(), ApplyListContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadApplyList(observer: Observer<BaseEntity<BaseListBeen<MemberBeen>>>, groupCode: String, page: Int) {
        // Page size is fixed at 20, and groupCode selects which group's applicants are listed.
        subscribeOnScheduler(observer, api.pageApplyMembers(groupCode, page, 20))
    }

    /**
     * The whole params list goes into a single request rather than one call per entry.
     */
    override fun agreeApply(observer: Observer<BaseEntity<Boolean>>, params: List<String>) {
        subscribeOnScheduler(observer, api.agreeGroupApply(params))
    }

    /**
     * Takes the same list form as agreeApply, so the two stay interchangeable for the caller.
     */
    override fun rejectApply(observer: Observer<BaseEntity<Boolean>>, params: List<String>) {
        subscribeOnScheduler(observer, api.refuseGroupApply(params))
    }

}
