/*
 * Fetches one page of a tool's pulse history through Api.listPulse. It hands the request and the
 * caller's observer to the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.pulse.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.ToolSpulseBeen

import io.reactivex.Observer

class PulseHistoryListModelImpl : BaseModelImpl<Api>(), PulseHistoryListContract.Model {
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }

    override fun loadPulseHistory(
        observer: Observer<BaseEntity<BaseListBeen<ToolSpulseBeen>>>,
        toolId:String,
        current: Int
    ) {
        // The page size is fixed at 20, the same count the activity uses to decide whether more
        // pages may follow.
        subscribeOnScheduler(observer, api.listPulse(toolId,current,20))
    }
}
