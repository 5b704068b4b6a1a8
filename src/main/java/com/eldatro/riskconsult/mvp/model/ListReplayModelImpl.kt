/*
 * Backs a reply list screen with two sources: the lazily built network Api, for paging and
 * deleting replies, and the local draft database, for reading and saving a draft by id. Network
 * calls are handed to subscribeOnScheduler from BaseModelImpl, while the draft calls choose their
 * own schedulers.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.dratetix.lib_sqlite.draft.DraftDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.mvp.contract.ListReplayContract
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ListReplayModelImpl: BaseModelImpl<Api>(),
    ListReplayContract.Model {

    override val api by lazy {
        NetManager.getInstance()
            .create(Api::class.java)
    }
    /**
     * Built on first draft access from the application context, so a screen that never reads or
     * saves a draft never calls DraftDBManager.getInstance.
     */
    private val dbManager by lazy {
        DraftDBManager.getInstance(GlobalApplication.getContext())
    }
    /**
     * The draft is read on Schedulers.io() and delivered on the Android main thread, so the
     * observer can update views directly.
     */
    override fun loadDraft(observer: Observer<DraftBeen>, id: String) {
        dbManager.getContent2(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    /**
     * Requests the given page of replies to one answer within one question, ten per page.
     */
    override fun loadReplies(observer: Observer<BaseEntity<BaseListBeen<AnswerReplayBeen2>>>, questionId: String, answerId: String, page: Int) {
        subscribeOnScheduler(
            observer,
            api.pageAnswerReplyList(questionId, answerId, page, 10)
        )
    }
    /**
     * Same scheduling as loadDraft: the write runs on Schedulers.io() and the String result
     * reaches the observer on the main thread.
     */
    override fun saveDraft(observer: Observer<String>, data: DraftBeen) {
        dbManager.saveContent(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    /**
     * The reply id goes to api.deleteAnswer, and its Boolean response goes to the observer.
     */
    override fun deleteReply(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer,api.deleteAnswer(id))
    }
}
