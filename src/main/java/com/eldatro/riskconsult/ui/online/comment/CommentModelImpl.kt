/*
 * Model layer for the comment screen. Each method builds one request on the lazily created
 * OnlineApiService and hands it, with the caller's observer, to subscribeOnScheduler. Results
 * reach the caller only through that observer, and no method returns a value.
 */
package com.eldatro.riskconsult.ui.online.comment

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.CommentBeen
import com.eldatro.riskconsult.ui.online.entity.RQCommentParamsBeen
import io.reactivex.Observer

class CommentModelImpl : BaseModelImpl<OnlineApiService>(),CommentContract.Model {
    /**
     * Built once, on the first request, by NetManager; every later call reuses the same service
     * instance.
     */
    override val api: OnlineApiService by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    override fun loadComments(observer: Observer<BaseEntity<BaseListBeen<CommentBeen>>>, replayId: String, page: Int) {
        // Page size is fixed at 20, and page is passed through unchanged, so page numbering
        // follows the server's convention.
        subscribeOnScheduler(observer, api.getCommentPage(replayId,page,20))
    }

    override fun praise(observer: Observer<BaseEntity<Boolean>>, liveId: String) {
        subscribeOnScheduler(observer, api.praiseLive(liveId))
    }

    override fun cancelPraise(observer: Observer<BaseEntity<Boolean>>, liveId: String) {
        subscribeOnScheduler(observer, api.cancelPraiseLive(liveId))
    }

    override fun publishComment(observer: Observer<BaseEntity<Boolean>>, been: RQCommentParamsBeen) {
        subscribeOnScheduler(observer, api.postComment(been))
    }

    override fun cancelCollect(observer: Observer<BaseEntity<Boolean>>, liveId: String) {
        subscribeOnScheduler(observer, api.removeFromCollection(liveId))
    }

    override fun collect(observer: Observer<BaseEntity<Boolean>>, liveId: String) {
        subscribeOnScheduler(observer, api.addToCollection(liveId))
    }
}
