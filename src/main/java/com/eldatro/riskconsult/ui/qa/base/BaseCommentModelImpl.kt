/*
 * Implements the data side of a Q&A answer screen. Network actions (listing, deleting, liking or
 * unliking, and submitting answers, plus reporting listen times) go through the lazily built Api
 * and the inherited subscribeOnScheduler. Draft counting and saving go to the local draft database
 * instead, using the io-to-main scheduling shown. Each method subscribes the caller's observer at
 * once, so the presenter alone decides what happens with results. The answer list is reshaped in a
 * map step before any observer sees it.
 */
package com.eldatro.riskconsult.ui.qa.base

import android.text.TextUtils
import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.dratetix.lib_sqlite.draft.DraftDBManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.qa.AnswerBeen
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseCommentModelImpl : BaseModelImpl<Api>(), BaseCommentContract.BaseCommentModel {

    override fun loadDraftCount(observer: Observer<Int>, id: String) {
        // Reads the draft count from the local database off the calling thread; the observer is
        // called back on the main thread, so it may touch views.
        draftDBManager.getDraftCount(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    override fun saveDraft(observer: Observer<String>, data: DraftBeen) {
        // The insert emits a String, which the presenter shows to the user as a message, on the
        // main thread.
        draftDBManager.saveContent(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    override fun submitVoiceTimes(observer: Observer<BaseEntity<Boolean>>, params: VoiceTimesBeen) {
        // The params object is sent as is; no local validation or transformation happens before
        // the request.
        subscribeOnScheduler(observer, api.addListenTimes(params))
    }

    override fun getAnswerList(observer: Observer<BaseEntity<BaseListBeen<AnswerBeen>>>, id: String, page: Int, pageSize: Int) {
        // The map below runs on each response before it reaches the observer. It rewrites the
        // response's record list in place rather than building a new entity.
        api.pageAnswers(id, page, 20)
                .map {
                    // 过滤掉内容和图片都为空的回答，并统计每条回复的图片数量
                    val answers = mutableListOf<AnswerBeen>().apply {
                        // If either result or records is null, the elvis falls back to an empty
                        // list. In that case answers is empty and no image counts are computed.
                        addAll(
                                it.result?.records?.filter { !TextUtils.isEmpty(it.content) || !TextUtils.isEmpty(it.images) }
                                        ?: mutableListOf()
                        )
                    }
                    answers.forEach {
                        // Image counts are set on each answer's nodes, not on the answer itself.
                        // An answer with an empty nodes list gets no counting at all.
                        it.nodes.forEach {
                            // Counts comma-separated entries, e.g. "a.jpg,b.jpg,c.jpg" gives 3. An
                            // empty string gives 0.
                            it.imgSize = if (it.images.isEmpty()) 0 else it.images.split(",").size
                        }
                    }
                    // This puts the filtered list back into the response. When result is null, the
                    // safe call skips the assignment and the response passes through untouched.
                    it.result?.records = answers
                    // The same response object is returned, so the observer receives the server's
                    // envelope with only its records replaced.
                    it
                }
                .run { subscribeOnScheduler(observer, this) }
    }

    override fun deleteAnswer(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.deleteAnswer(id))
    }

    /**
     * 评论点赞和取消
     * @param id String 评论id
     * @param state Boolean
     */
    override fun likeComment(observer: Observer<BaseEntity<Any>>, id: String, state: Boolean) {
        // Either thumbAnswer or cancelAnswerThumb is chosen, so one call both likes and unlikes.
        // For example, state true sends a thumb and false cancels it.
        subscribeOnScheduler(observer, api.run {
            if (state) {
                thumbAnswer(id)
            } else {
                cancelAnswerThumb(id)
            }
        })
    }

    override fun submitAnswer(observer: Observer<BaseEntity<Boolean>>, params: RqAnswerBeen) {
        subscribeOnScheduler(observer, api.commentAnswer(params))
    }

    /**
     * The Api is created on first access, so no network client is built until a request is made.
     */
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }
    /**
     * Uses the application context, so this manager doesn't hold on to any screen.
     */
    val draftDBManager: DraftDBManager by lazy { DraftDBManager.getInstance(GlobalApplication.context) }
}
