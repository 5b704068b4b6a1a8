/*
 * Fetches one page of exchange records through the Api service and hands the request, together
 * with the caller's observer, to subscribeOnScheduler from the base class.
 */
package com.eldatro.riskconsult.ui.score.mall.covertrecord

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.CovertRecordBeen

import io.reactivex.Observer

class CovertRecordModelImpl: BaseModelImpl<Api>(), CovertRecordContract.Model{
    /**
     * The Api instance is created through NetManager on first access and reused afterwards.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadRecords(observer: Observer<BaseEntity<BaseListBeen<CovertRecordBeen>>>,page: Int) {
        // page is forwarded unchanged, and the page size is fixed at 20.
        subscribeOnScheduler(observer,api.pageCovertRecords(page,20))
    }
}
