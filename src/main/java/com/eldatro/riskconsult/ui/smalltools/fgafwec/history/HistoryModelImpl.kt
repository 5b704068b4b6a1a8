/*
 * Fetches one page of history records from the server through the lazily created Api, and leaves
 * the subscription threading to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.FGAFWECParamsBeen
import io.reactivex.Observer

class HistoryModelImpl : BaseModelImpl<Api>(), HistoryContract.Model {
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadHistory(observer: Observer<BaseEntity<BaseListBeen<FGAFWECParamsBeen>>>, current: Int) {
        // The page size of 20 here must match the full-page check in HistoryActivity.showHistory.
        subscribeOnScheduler(observer, api.listIntergrowth(current, 20))
    }
}
