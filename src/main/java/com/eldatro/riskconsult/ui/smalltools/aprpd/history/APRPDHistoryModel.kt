/*
 * Fetches one page of history records through an Api created by NetManager, always asking for 20
 * records per page. The request and the caller's observer are passed to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.aprpd.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.APRPDHistoryBeen
import io.reactivex.Observer

class APRPDHistoryModel : BaseModelImpl<Api>(), APRPDHistoryContract.Model {

    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }


    override fun loadHistory(
        observer: Observer<BaseEntity<BaseListBeen<APRPDHistoryBeen>>>,
        page: Int
    ) {
        // A page size of 20 must match the full-page check in the activity, which decides whether
        // load-more stays enabled.
        subscribeOnScheduler(observer, api.listRenalPelvis(page, 20))
    }

}
