/*
 * Model that fetches one page of pancreas history through the Api. The caller gives the page
 * number, and every request asks for 20 items.
 */
package com.eldatro.riskconsult.ui.smalltools.pancreas.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.PancreasParams
import io.reactivex.Observer

class PancreasHistoryModelImpl: BaseModelImpl<Api>(), PancreasHistoryContract.Model {

    /**
     * The Api is created through NetManager on first use.
     */
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadPancreasHistory(
        observer: Observer<BaseEntity<BaseListBeen<PancreasParams>>>,
        current: Int,
    ) {
        subscribeOnScheduler(observer, api.listPancreas(current, 20))
    }
}
