/*
 * Fetches one page of history records from the lazily created Api service, with the page size
 * fixed at 20, and hands the request and the caller's observer to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.nbl.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.NBLHistoryBeen
import io.reactivex.Observer

class NBLHistoryModelImpl : BaseModelImpl<Api>()
    , NBLHistoryContract.Model
{
    @JvmField
    val apiLazy = lazy { NetManager.getInstance().create(Api::class.java) }
    override val api by apiLazy

    override fun loadHistory(
        observer: Observer<BaseEntity<BaseListBeen<NBLHistoryBeen>>>,
        current: Int
    ) {
        // The activity treats a result of exactly 20 items as a sign that more pages may exist, so
        // that check depends on this size.
        subscribeOnScheduler(observer,api.pageNasalHistory(current,20))
    }
}
