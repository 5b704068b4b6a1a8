/*
 * Wraps the network calls behind the fans, followed and invite-code screen: three paged list
 * fetches with a fixed page size of 20, plus follow and unfollow by user id. Each method only
 * pairs an Api call with the caller's observer through subscribeOnScheduler. The Api instance is
 * created from NetManager on first use and then reused.
 */
package com.eldatro.riskconsult.ui.mine.followandfans

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.FollowBeen
import io.reactivex.Observer

class MineFollowModelImpl : BaseModelImpl<Api>(), MineFollowContract.Model{
    override val api by lazy {
        NetManager
                .instance
                .create(Api::class.java)
    }

    /**
     * current is the page number, starting at 1 in MineFollowActivity. That activity checks a
     * result's size against this same 20 before calling finishLoad.
     */
    override fun fetchFollows(observer: Observer<BaseEntity<BaseListBeen<FollowBeen>>>, current: Int) {
        subscribeOnScheduler(observer, api.pageFollowTargets(current, 20))
    }

    override fun fetchFans(observer: Observer<BaseEntity<BaseListBeen<FollowBeen>>>, current: Int) {
        subscribeOnScheduler(observer, api.pageFans(current, 20))
    }

    override fun fetchInviteCodeUsers(observer: Observer<BaseEntity<BaseListBeen<FollowBeen>>>, current: Int) {
        subscribeOnScheduler(observer, api.listActiveCodeUsers(current, 20))
    }

    override fun followUser(observer: Observer<BaseEntity<Any>>, userId: String) {
        subscribeOnScheduler(observer, api.followUser(userId))
    }

    override fun unfollowUser(observer: Observer<BaseEntity<Any>>, userId: String) {
        subscribeOnScheduler(observer, api.unfollowUser(userId))
    }
}
