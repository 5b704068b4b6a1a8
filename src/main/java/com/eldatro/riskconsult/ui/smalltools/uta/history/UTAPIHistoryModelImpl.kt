/*
 * Requests one page of history records from Api and hands the response stream to the caller's
 * observer. The page size is fixed at 20.
 */
package com.eldatro.riskconsult.ui.smalltools.uta.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.UTAPIHistoryBeen

import io.reactivex.Observer

class UTAPIHistoryModelImpl : BaseModelImpl<Api>(),UTAPIHistoryContract.Model{
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadHistory(
        observer: Observer<BaseEntity<BaseListBeen<UTAPIHistoryBeen>>>,
        pageNum: Int
    ) {
        // The literal 20 must match the size check in UTAPIHistoryActivity.showHistory.
        subscribeOnScheduler(observer, api.listUterusPulse(pageNum,20))
    }
}
