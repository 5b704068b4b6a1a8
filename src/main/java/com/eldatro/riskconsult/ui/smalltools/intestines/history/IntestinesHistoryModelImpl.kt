/*
 * Fetches one page of saved intestine calculations from the Api with a fixed page size of 20,
 * passing the call to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.smalltools.intestines.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.IntestinesParams
import io.reactivex.Observer

class IntestinesHistoryModelImpl :
    BaseModelImpl<Api>(),
    IntestinesHistoryContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    /**
     * current is the 1-based page number that the activity tracks.
     */
    override fun loadHistory(observer: Observer<BaseEntity<BaseListBeen<IntestinesParams>>>, current: Int) {
        subscribeOnScheduler(observer, api.listIntestines(current, 20))
    }
}
