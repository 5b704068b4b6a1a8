/*
 * Fetches one page of callosum history from the Api service created by NetManager and hands the
 * response to the caller's observer through subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.callosum.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.CallosumHistoryBeen
import io.reactivex.Observer

class CallosumHistoryModelImpl : BaseModelImpl<Api>(), CallosumHistoryContract.Model {
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }

    override fun loadHistory(
        observer: Observer<BaseEntity<BaseListBeen<CallosumHistoryBeen>>>,
        current: Int
    ) {
        // Page size is fixed at 20, the same count the activity compares against to decide whether
        // more pages may follow.
        subscribeOnScheduler(
            observer,
            api.listCallosum(current, 20)
        )
    }
}
