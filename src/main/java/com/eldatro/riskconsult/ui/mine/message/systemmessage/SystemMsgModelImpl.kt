/*
 * Fetches one page of system messages from the Api, 20 per page. The request is handed to the base
 * model's subscribeOnScheduler together with the caller's observer.
 */
package com.eldatro.riskconsult.ui.mine.message.systemmessage

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.SystemMsgBeen
import io.reactivex.Observer

class SystemMsgModelImpl: BaseModelImpl<Api>(), SystemMsgContract.Model {
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun fetchSystemMsgs(observer: Observer<BaseEntity<BaseListBeen<SystemMsgBeen>>>, current: Int) {
        // The page size of 20 must stay in step with the datas.size == 20 check in
        // SystemMsgFragment.showSystemMsgs.
        subscribeOnScheduler(observer, api.pageSystemMessages(current, 20))
    }
}
