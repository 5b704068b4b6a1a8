package com.eldatro.riskconsult.ui.qa.special.notrespond

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen
import io.reactivex.Observer

/**
 * Builds its own Api from NetManager instead of relying on one supplied by the base class.
 */
class NotRespondModelImpl : BaseModelImpl<Api>(), NotRespondContract.Model {
    private val apiDelegate: Api by lazy { NetManager.instance.create(Api::class.java) }
    override val api: Api
        get() = apiDelegate

    override fun loadRespondPage(observer: Observer<BaseEntity<BaseListBeen<RespondBeen>>>, page: Int) {
        // The literal 2 is passed unchanged as the first query argument, matching loadUserRespondPage.
        subscribeOnScheduler(observer, api.pageHomeOwnReplies(2, page, 20))
    }

    override fun loadUserRespondPage(
        observer: Observer<BaseEntity<BaseListBeen<RespondBeen>>>,
        userId: String,
        page: Int
    ) {
        subscribeOnScheduler(observer, api.pageHomeExpertReplies(userId, 2, page, 20))
    }

    override fun skipQuestion(observer: Observer<BaseEntity<Boolean>>, id:String) {
        // Completes through the observer as a BaseEntity<Boolean>.
        subscribeOnScheduler(observer, api.skipHomeQuestion(id))
    }
}
