/*
 * Sends the comment actions for the comment page contract: thumb, cancel-thumb, delete and new
 * comment. Each is a single API call whose result reaches the caller's observer through
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.request.RqComment
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.RichTextCommentPageContract
import io.reactivex.Observer

class RichTextCommentPageModelImpl : BaseModelImpl<Api>(),
    RichTextCommentPageContract.Model {
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun submitThumb(observer: Observer<BaseEntity<Any>>, body: RqThumb) {
        // Thumb and cancel take the same RqThumb body, so one built object serves both calls.
        subscribeOnScheduler(observer, api.thumbResource(body))
    }

    override fun cancelThumb(observer: Observer<BaseEntity<Any>>, body: RqThumb) {
        subscribeOnScheduler(observer, api.cancelThumb(body))
    }

    override fun deleteComment(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.deleteComment(id))
    }

    override fun submitComment(observer: Observer<BaseEntity<Any>>, data: RqComment) {
        // New comments go to commentComment, whereas RichTextCommentModelImpl posts the same
        // RqComment type through replyComment.
        subscribeOnScheduler(observer, api.commentComment(data))
    }
}
