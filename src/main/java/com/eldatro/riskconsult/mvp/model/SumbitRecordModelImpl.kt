/*
 * Loads the current user's submitted records page by page. loadRecords requests the given page
 * with 20 items per page and hands the stream to subscribeOnScheduler, which delivers the result
 * to the observer.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.RecordBeen
import com.eldatro.riskconsult.mvp.contract.SumbitRecordContract
import io.reactivex.Observer

class SumbitRecordModelImpl : SumbitRecordContract.Model, BaseModelImpl<Api>() {
    override fun loadRecords(observer: Observer<BaseEntity<BaseListBeen<RecordBeen>>>, page: Int) {
        subscribeOnScheduler(observer, api.pageMySubmits(page, 20))
    }


    override val api by lazy { NetManager.getInstance().create(Api::class.java) }
}
