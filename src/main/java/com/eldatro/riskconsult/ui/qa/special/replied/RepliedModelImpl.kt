/*
 * Fetches pages of reply records and passes each result to the given observer through
 * subscribeOnScheduler, either for the own-replies query or for one user's replies. The Api
 * instance is created on first use.
 */
package com.eldatro.riskconsult.ui.qa.special.replied

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen
import io.reactivex.Observer

class RepliedModelImpl : BaseModelImpl<Api>(), RepliedContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadRepliedPage(observer: Observer<BaseEntity<BaseListBeen<RespondBeen>>>, pageNum: Int) {
        // The first argument is fixed at 1 and the page number is passed through unchanged (pages of 20).
        subscribeOnScheduler(observer, api.pageHomeOwnReplies(1, pageNum, 20))
    }

    override fun loadUserRepliedPage(observer: Observer<BaseEntity<BaseListBeen<RespondBeen>>>, userId: String, pageNum: Int) {
        // The user id goes first, the second argument is fixed at 3, and pages hold 20 records.
        subscribeOnScheduler(observer, api.pageHomeExpertReplies(userId, 3, pageNum, 20))
    }
}
