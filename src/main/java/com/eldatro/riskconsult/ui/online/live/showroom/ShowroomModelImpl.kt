/*
 * Fetches the showroom data for a live id through the Api that NetManager creates. The request and
 * the caller's observer both go to the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.online.live.showroom

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.entity.ShowroomBeen
import io.reactivex.Observer

class ShowroomModelImpl : BaseModelImpl<Api>(),ShowroomContract.Model{
    override val api : Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun fetchShowroom(
        observer: Observer<BaseEntity<ShowroomBeen>>,
        liveId: String
    ) {
        subscribeOnScheduler(observer, api.getShowroom(liveId))
    }
}
