/*
 * Backs the replies under one answer of a question: it pages those replies, posts a reply, deletes
 * a comment, and adds or removes a like. Each method wraps one Api call and passes its observable,
 * with the caller's observer, to subscribeOnScheduler. Results reach the caller only through that
 * observer. The api is created on first access and shared by every method.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.DataBSContract
import io.reactivex.Observer

class DataBSModelImpl : BaseModelImpl<Api>(), DataBSContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    /**
     * Replies of one comment (res/comment/findReplay), 20 per page.
     */
    override fun loadAnswerReplies(
        observer: Observer<BaseEntity<BaseListBeen<AnswerReplayBeen2>>>,
        questionId: String,
        answerId: String,
        page: Int
    ) {
        subscribeOnScheduler(observer, api.replyPage(questionId, answerId, page, 20))
    }

    /**
     * Uses the same RqThumb type as sendThumb, so one request shape serves both adding and
     * removing a like.
     */
    override fun cancelThumb(observer: Observer<BaseEntity<Any>>, body: RqThumb) {
        subscribeOnScheduler(observer, api.cancelThumb(body))
    }

    /**
     * Unlike the other write calls, this one reports a Boolean result rather than Any.
     */
    override fun deleteComment(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.deleteComment(id))
    }

    override fun sendComment(observer: Observer<BaseEntity<Any>>, data: RqComment) {
        subscribeOnScheduler(observer, api.replyComment(data))
    }

    override fun sendThumb(observer: Observer<BaseEntity<Any>>, body: RqThumb) {
        subscribeOnScheduler(observer, api.thumbResource(body))
    }

}
