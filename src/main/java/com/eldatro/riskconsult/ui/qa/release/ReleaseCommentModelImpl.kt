/*
 * Backs the release comment screen with two data sources: local drafts read and written through
 * DraftDBManager, and reply or comment submissions sent through the Api service. Each draft call
 * runs its database work on the io scheduler and delivers results on the Android main thread to
 * the observer the presenter passes in. The two submissions instead hand their Api call to
 * subscribeOnScheduler from the base class. Both the draft manager and the Api service are created
 * lazily, on first use.
 */
package com.eldatro.riskconsult.ui.qa.release

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.dratetix.lib_sqlite.draft.DraftDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReleaseCommentModelImpl : BaseModelImpl<Api>(),ReleaseCommentContract.Model {

    private val draftDBManager by lazy {
        DraftDBManager.getInstance(GlobalApplication.getContext())
    }
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadDraftCount(observer: Observer<Int>, id: String) {
        // The id picks which draft's count is loaded, and onNext arrives on the main thread, so
        // the observer may touch views directly.
        draftDBManager.getDraftCount(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun saveDraft(observer: Observer<String>, been: DraftBeen) {
        draftDBManager.saveContent(been)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun submitReply(observer: Observer<BaseEntity<Boolean>>, been: RqAnswerBeen) {
        // Unlike the draft calls, threading for this network request is left to
        // subscribeOnScheduler rather than set here.
        subscribeOnScheduler(
            observer,api.replyAnswerFlag(been)
        )
    }

    override fun loadDraft(observer: Observer<DraftBeen>, id: String) {
        // Reads the stored draft for id through getContent2, with the same io-to-main threading as
        // the count query.
        draftDBManager.getContent2(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun submitComment(observer: Observer<BaseEntity<Boolean>>, been: RqAnswerBeen) {
        subscribeOnScheduler(
            observer,api.commentAnswer(been)
        )
    }
}
