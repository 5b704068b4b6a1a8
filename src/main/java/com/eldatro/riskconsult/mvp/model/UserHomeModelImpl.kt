/*
 * Feeds a user's home page with four requests: loading the profile, paging that user's Q&A list at
 * 20 items per page, following the user and unfollowing the user. Every method forwards one Api
 * call for the given id through subscribeOnScheduler. Apart from the lazily built Api, the model
 * keeps no state between calls, so the methods can be called in any order.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.entity.commont.UserHomePageBeen
import com.eldatro.riskconsult.mvp.contract.UserHomeContract
import io.reactivex.Observer

class UserHomeModelImpl : UserHomeContract.Model, BaseModelImpl<Api>() {
    override fun loadExpertQuestions(
        observer: Observer<BaseEntity<BaseListBeen<ExpertQABeen>>>,
        id: String?,
        page: Int
    ) {
        subscribeOnScheduler(observer, api.listHomeQA(id, page, 20))
    }

    override fun loadUserHome(observer: Observer<BaseEntity<UserHomePageBeen>>, id: String?) {
        subscribeOnScheduler(observer, api.getUserHomePage(id))
    }

    override fun followUser(observer: Observer<BaseEntity<Any>>, id: String?) {
        subscribeOnScheduler(observer, api.followUser(id))
    }

    override fun unfollowUser(observer: Observer<BaseEntity<Any>>, id: String?) {
        subscribeOnScheduler(observer, api.unfollowUser(id))
    }


    /**
     * Created on first access and shared by all four requests.
     */
    override val api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }
}
