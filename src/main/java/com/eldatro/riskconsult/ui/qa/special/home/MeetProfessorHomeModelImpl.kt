/*
 * Model layer that issues the expert-profile network requests: fetch details, follow and unfollow.
 * Each method builds an Observable from the Api service and passes it, together with the caller's
 * observer, to subscribeOnScheduler from BaseModelImpl. The Api instance is created through the
 * NetManager singleton on first access and reused afterwards.
 */
package com.eldatro.riskconsult.ui.qa.special.home

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.EexpertInfoBeen

import io.reactivex.Observer

class MeetProfessorHomeModelImpl : BaseModelImpl<Api>(), MeetProfessorHomeContract.Model{
    private val apiLazy = lazy{
        NetManager.getInstance().create(Api::class.java)
    }

    override fun getExpertInfo(observer: Observer<BaseEntity<EexpertInfoBeen>>, userId: String) {
        val observable = api
            .getExpertDetail(userId)
            .map { it }
        subscribeOnScheduler(observer, observable)
    }

    override fun followExpert(observer: Observer<BaseEntity<Any>>, userId: String) {
        val observable = api
            .followUser(userId)
        subscribeOnScheduler(observer, observable)
    }

    override fun cancelFollowExpert(observer: Observer<BaseEntity<Any>>, userId: String) {
        val observable = api
            .unfollowUser(userId)
        subscribeOnScheduler(observer, observable)
    }


    /**
     * Backs the base class's api property with the lazily created service, so only one Api
     * instance is made for each model.
     */
    override val api: Api get() = apiLazy.value
}
