/*
 * Creates the network API lazily through NetManager and, for each expert request, passes the
 * request's parameter map to pageExperts. It hands that call and the caller's observer to the
 * inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.qa.special.list

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen
import com.eldatro.riskconsult.entity.request.RqExpertBeen
import io.reactivex.Observer

class MeetProfessorModelImpl : BaseModelImpl<Api>(),MeetProfessorContract.Model{
    override val api by lazy { NetManager.instance.create(Api::class.java) }

    override fun loadExperts(
        observer: Observer<BaseEntity<BaseListBeen<ExpertFounBeen>>>,
        rqData: RqExpertBeen
    ) {
        // The model holds no paging state, and results reach only the observer the presenter
        // passed in.
        subscribeOnScheduler(observer, api.pageExperts(rqData.getMapParams()))
    }
}
