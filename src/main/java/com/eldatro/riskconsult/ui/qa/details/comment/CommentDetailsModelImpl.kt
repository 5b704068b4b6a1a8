/*
 * Backs the reply-details screen with two data sources: the lazily created Api for paged replies,
 * posting a reply and deleting one, and a local draft database for saving, loading and deleting
 * drafts. Network observables go with the caller's observer to the inherited subscribeOnScheduler,
 * and the reply list is first mapped to fill in an image count per record. Draft streams are
 * subscribed directly, with their work on the io scheduler and delivery on the Android main
 * thread. No method returns a value; every result reaches the caller only through the observer it
 * passes in.
 */
package com.eldatro.riskconsult.ui.qa.details.comment

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.dratetix.lib_sqlite.draft.DraftDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.qa.ReplayBeen
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentDetailsModelImpl :
    BaseModelImpl<Api>(),
    CommentDetailsContract.Model{

    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    /**
     * Built from the global application context on first use, so it is not created until a draft
     * method runs.
     */
    private val draftDBManager by lazy { DraftDBManager.getInstance(GlobalApplication.getContext()) }

    override fun getReplyList(
        observer: Observer<BaseEntity<BaseListBeen<ReplayBeen>>>,
        questionId: String,
        answerId: String,
        pageNo: Int
    ) {
        // The page size is fixed at 20 here, and pageNo is passed through unchanged, so the caller
        // keeps track of paging.
        val observable = api
            .pageAnswerReplies(
                questionId,
                answerId,
                pageNo,
                20
            )
            .map {
                // image count = number of comma-separated entries
                it.result?.records?.forEach {
                    LogUtils.e("${it.images.split(",").size}","CommentDetailsModelImpl")
                    // The isEmpty check matters because splitting an empty string yields one empty
                    // element: "" would count as 1, while "a.jpg,b.jpg" gives 2.
                    it.imgSize = if (it.images.isEmpty()) 0 else it.images.split(",").size
                }
                // The same entity is returned after its records are changed in place, and a null
                // result or null records list skips the loop through the safe calls.
                return@map it
            }
        subscribeOnScheduler(observer,observable)
    }

    override fun submitReply(
        observer: Observer<BaseEntity<Boolean>>,
        params: RqAnswerBeen
    ) {
        subscribeOnScheduler(
            observer,
            api.replyAnswerFlag(params)
        )
    }

    override fun deleteReply(
        observer: Observer<BaseEntity<Boolean>>,
        id: String
    ) {
        subscribeOnScheduler(
            observer,
            api.deleteAnswer(id)
        )
    }

    //加载草稿---------------------------------------------
    override fun saveDraft(
        observer: Observer<String>,
        data: DraftBeen
    ) {
        LogUtils.e("mSaveDraft->${data.id}","CommentDetailsModelImpl")
        // The database work runs on io and results arrive on the main thread, so the observer may
        // update the UI; loadDraft and deleteDraft below use the same pattern.
        draftDBManager.saveContent(data).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun loadDraft(
        observer: Observer<DraftBeen>,
        id: String
    ) {
        LogUtils.e("mGetDraft->${id}","CommentDetailsModelImpl")
        draftDBManager.getContent2(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun deleteDraft(
        observer: Observer<Int>,
        id: String
    ) {
        LogUtils.e("mDeleteDraft->${id}","CommentDetailsModelImpl")
        draftDBManager.deleteContent(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
