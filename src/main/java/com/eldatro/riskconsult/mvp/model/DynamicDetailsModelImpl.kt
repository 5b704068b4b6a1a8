/*
 * Drives the detail view of one dynamic: it fetches the post by talkId, pages its comments, posts
 * comments and replies, deletes by id, and toggles likes on the post and on its comments. Every
 * method forwards its arguments to a single Api call and passes that observable, with the caller's
 * observer, to subscribeOnScheduler. No state is kept apart from the lazily created api.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.entity.request.RqDynamicBody
import com.eldatro.riskconsult.entity.request.RqThumb
import com.eldatro.riskconsult.mvp.contract.DynamicDetailsContract
import io.reactivex.Observer

class DynamicDetailsModelImpl : BaseModelImpl<Api>(), DynamicDetailsContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadDynamicDetail(observer: Observer<BaseEntity<DynamicBeen>>, talkId: String) {
        subscribeOnScheduler(observer, api.getDynamicInfo(talkId))
    }

    override fun loadAnswers(
        observer: Observer<BaseEntity<BaseListBeen<AnswerBeen>>>,
        talkId: String,
        page: Int
    ) {
        // Comments are requested 20 per page for the given talkId.
        subscribeOnScheduler(observer, api.pageDynamicComments(talkId, page, 20))
    }

    override fun cancelThumb(observer: Observer<BaseEntity<Any>>, body: RqThumb) {
        subscribeOnScheduler(observer, api.cancelThumb(body))
    }

    override fun thumbDynamic(observer: Observer<BaseEntity<Any>>, talkId: String) {
        // Takes only talkId, while sendThumb and cancelThumb (comment likes) send an RqThumb body.
        subscribeOnScheduler(observer, api.thumbTalk(talkId))
    }

    /**
     * This method and postDynamicReply take the same RqDynamicBody type. The endpoint used,
     * commentDynamic or replyDynamic, is chosen only by which of the two methods is called.
     */
    override fun postDynamicComment(observer: Observer<BaseEntity<Any>>, commentRqBody: RqDynamicBody) {
        subscribeOnScheduler(observer, api.commentDynamic(commentRqBody))
    }

    override fun postDynamicReply(observer: Observer<BaseEntity<Any>>, commentRqBody: RqDynamicBody) {
        subscribeOnScheduler(observer, api.replyDynamic(commentRqBody))
    }

    override fun sendThumb(observer: Observer<BaseEntity<Any>>, body: RqThumb) {
        subscribeOnScheduler(observer, api.thumbResource(body))
    }

    /**
     * This is the counterpart of thumbDynamic and, like it, sends only talkId.
     */
    override fun cancelDynamicThumb(observer: Observer<BaseEntity<Any>>, talkId: String) {
        subscribeOnScheduler(observer, api.cancelTalkThumb(talkId))
    }

    /**
     * Sends id to api.deleteDynamic, whose result is a Boolean, unlike the Any of the other write
     * calls here.
     */
    override fun deleteComment(observer: Observer<BaseEntity<Boolean>>, id:String) {
        subscribeOnScheduler(observer, api.deleteDynamic(id))
    }

}
