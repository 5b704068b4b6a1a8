/*
 * Requests one page of kidney records from the Api, always with a page size of 20. The response
 * goes to the caller's observer through subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.kidney.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.KidneyParams
import io.reactivex.Observer

class HistoryModelImpl : BaseModelImpl<Api>(), HistoryContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadHistory(observer: Observer<BaseEntity<BaseListBeen<KidneyParams>>>, page: Int) {
        // The 20 here must match the full-page check in HistoryActivity.showHistory, or load-more
        // will stop too early or keep going.
        subscribeOnScheduler(observer, api.listKidney(page, 20))
    }
}
