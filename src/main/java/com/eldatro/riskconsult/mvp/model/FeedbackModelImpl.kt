/*
 * Sends user feedback. The RQFeedBackBeen goes to submitFeedback on the lazily built Api client,
 * and the call and observer are passed to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen
import com.eldatro.riskconsult.mvp.contract.FeedbackContract
import io.reactivex.Observer

class FeedbackModelImpl : BaseModelImpl<Api>(),
    FeedbackContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    /**
     * The observer is typed to Any, so only the response code and message of the reply matter
     * here.
     */
    override fun submitFeedback(observer: Observer<BaseEntity<Any>>, feedback: RQFeedBackBeen) {
        subscribeOnScheduler(observer, api.submitFeedback(feedback))
    }
}
