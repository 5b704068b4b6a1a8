/*
 * Model for the expert home screen: the lazily built Api client makes the checkExpert request and
 * hands it, with the caller's observer, to the base class's subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.mvp.contract.ExpertHomeContract
import io.reactivex.Observer

class ExpertHomeModelImpl : BaseModelImpl<Api>(),
    ExpertHomeContract.Model {

    /**
     * Nothing is created until the first request reads api.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun checkExpert(observer: Observer<BaseEntity<Boolean>>,
                                id: String?) {
        subscribeOnScheduler(observer, api.checkExpert(id))
    }
}
