/*
 * Fetches one page of download records from the Api created through NetManager and hands the
 * request to subscribeOnScheduler with the caller's observer. It always asks for 20 items, which
 * matches the activity's full-page check.
 */
package com.eldatro.riskconsult.ui.download.record

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.download.entity.DownloadRecordBeen
import io.reactivex.Observer

class DownloadRecordModelImpl : BaseModelImpl<Api>(),DownloadRecordContract.Model{

    override val api by lazy { NetManager.getInstance().create(Api::class.java) }


    override fun loadRecords(observer: Observer<BaseEntity<BaseListBeen<DownloadRecordBeen>>>, page: Int) =
        subscribeOnScheduler(observer,api.pageDownloadRecords(page,20))
}
