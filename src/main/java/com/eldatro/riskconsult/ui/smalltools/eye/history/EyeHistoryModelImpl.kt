/*
 * Fetches one page of eye history records through the Api service that NetManager creates, asking
 * for 20 records per page.
 */
package com.eldatro.riskconsult.ui.smalltools.eye.history

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.smalltools.entity.EyeParams
import io.reactivex.Observer

/**
 * 功能　: 眼部监测历史
 */
class EyeHistoryModelImpl :
    BaseModelImpl<Api>(),
    EyeHistoryContract.Model {
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadHistory(observer: Observer<BaseEntity<BaseListBeen<EyeParams>>>, page: Int) {
        // The page size of 20 must match the full-page check in EyeHistoryActivity.showHistory,
        // which decides from it whether more pages exist.
        subscribeOnScheduler(observer, api.listEye(page, 20))
    }
}
