/*
 * Serves a comment detail view. It pages the replies under a comment and sends reply, delete,
 * thumb and cancel-thumb requests. Each method forwards one API call, together with the caller's
 * observer, to subscribeOnScheduler.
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
import com.eldatro.riskconsult.mvp.contract.RichTextCommentContract
import io.reactivex.Observer

class RichTextCommentModelImpl : BaseModelImpl<Api>(),
    RichTextCommentContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadReplies(
        observer: Observer<BaseEntity<BaseListBeen<AnswerReplayBeen2>>>,
        indexId: String,
        commentId: String,
        page: Int
    ) {
        // Replies are fetched for commentId within indexId, 20 per page.
        subscribeOnScheduler(observer, api.replyPage(indexId, commentId, page, 20))
    }

    override fun cancelThumb(observer: Observer<BaseEntity<Any>>, body: RqThumb) {
        // Takes the same RqThumb body as submitThumb, so one built object can undo what
        // submitThumb sent.
        subscribeOnScheduler(observer, api.cancelThumb(body))
    }

    override fun deleteComment(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.deleteComment(id))
    }

    override fun submitComment(observer: Observer<BaseEntity<Any>>, data: RqComment) {
        // Posts through replyComment. RichTextCommentPageModelImpl sends the same RqComment type
        // through commentComment instead.
        subscribeOnScheduler(observer, api.replyComment(data))
    }

    override fun submitThumb(observer: Observer<BaseEntity<Any>>, body: RqThumb) {
        subscribeOnScheduler(observer, api.thumbResource(body))
    }
}
