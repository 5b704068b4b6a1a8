/*
 * Requests one page of TCD history from listCerebellum with the given page number and a fixed size
 * of 20, and hands the result to the caller's observer through subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.tcd.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.TCDParams
import io.reactivex.Observer

class TCDHistoryModelImpl : BaseModelImpl<Api>(), TCDHistoryContract.Model{
    /**
     * The Api is created on the first request.
     */
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadHistory(observer: Observer<BaseEntity<BaseListBeen<TCDParams>>>, current: Int) {
        // The page size of 20 must match the full-page check in showHistory that decides whether
        // more pages may follow.
        subscribeOnScheduler(observer,api.listCerebellum(current,20))
    }
}
