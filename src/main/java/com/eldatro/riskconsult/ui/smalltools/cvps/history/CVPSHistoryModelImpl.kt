/*
 * Fetches one page of CVPS history from the network API with a fixed page size of 20 and hands the
 * request and the caller's observer to the base model's scheduling helper.
 */
package com.eldatro.riskconsult.ui.smalltools.cvps.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.CVPSHistoryBeen
import io.reactivex.Observer

class CVPSHistoryModelImpl: BaseModelImpl<Api>(), CVPSHistoryContract.Model {

    /**
     * The service is obtained once, on first use.
     */
    override val api: Api by lazy {
        NetManager.getInstance().getService(Api::class.java)
    }

    override fun loadHistory(observer: Observer<BaseEntity<BaseListBeen<CVPSHistoryBeen>>>, page: Int) {
        // The size 20 matches the activity's full-page check that decides whether more records may
        // follow.
        subscribeOnScheduler(observer, api.listFetusVessel(page, 20))
    }
}
