/*
 * Implements the data side of the question-and-answer details screen. Each method builds an RxJava
 * stream, either from a CollegeApi request or from the local draft database, and subscribes the
 * caller's observer to it. The api and the draft manager are created lazily on first use. Network
 * streams are handed to subscribeOnScheduler, while draft reads and deletes set the io and
 * main-thread schedulers themselves. submitAnswer is the one method that chains steps: it uploads
 * files first, writes the returned paths into the request, then submits it.
 */
package com.eldatro.riskconsult.ui.college.qadetails

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.entity.MultipleFileIm
import com.dratetix.lib_common.entity.UpLoadFielBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.request.RqVoiceBeen
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.CaseDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.CommentDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.HelperBeen
import com.eldatro.riskconsult.ui.college.entity.RQAnswerBeen
import com.eldatro.riskconsult.widget.input.db.DraftDBManager
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class QADetailsModelImpl : BaseModelImpl<CollegeApi>(), QADetailsContract.Model {

    /**
     * Overrides the base model's api property; it is built through NetManager only on first
     * access, then reused.
     */
    override val api by lazy { NetManager.getInstance().create(CollegeApi::class.java) }

    /**
     * Opened lazily with the application context, so the draft database is only touched once a
     * draft method runs.
     */
    private val draftManager by lazy { DraftDBManager.getInstance(GlobalApplication.getContext()) }

    /**
     * 删除草稿
     */
    override fun deleteDraft(observer: Observer<Boolean>, draftId: String) {
        // doOnError only logs; the error still reaches observer.onError afterwards.
        draftManager.deleteDraft(draftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { LogUtils.e("错误->${it.message}", "QADetailsModelImpl") }
                .subscribe(observer)
    }

    /**
     * 获取案例详情
     */
    override fun loadCaseDetails(observer: Observer<BaseEntity<CaseDetailsBeen>>, caseId: String) {
        // The observer receives the whole BaseEntity wrapper, not just the case details.
        subscribeOnScheduler(observer, api.getCaseDetails(caseId))
    }

    /**
     * 获取草稿
     */
    override fun loadDraft(observer: Observer<DraftBeen>, draftId: String) {
        // Like deleteDraft, loading runs off the main thread and the observer is called on the
        // main thread.
        draftManager.getDraft(draftId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * 给予回答点赞
     */
    override fun praiseAnswer(observer: Observer<BaseEntity<Boolean>>, answerId: String, praise: Boolean) {
        // praise selects between two endpoints, but both results go to the same observer.
        if (praise)
            subscribeOnScheduler(observer, api.praiseAnswer(answerId))
        else
            subscribeOnScheduler(observer, api.cancelPraiseAnswer(answerId))
    }

    /**
     * 采纳该回答
     */
    override fun adoptAnswer(observer: Observer<BaseEntity<Boolean>>, answerId: String) {
        // No local state changes; the server result is passed straight to the observer.
        subscribeOnScheduler(observer, api.adoptAnswer(answerId))
    }

    /**
     * 提交评论
     */
    override fun submitAnswer(observer: Observer<BaseEntity<Boolean>>, params: RQAnswerBeen, resImageList: List<MultipleFileIm>, voicePath: String?) {
        // For contentType 1 the voice file at voicePath is uploaded and its returned path replaces
        // params.content, so voicePath must be non-null on this branch because it is
        // force-unwrapped; other types keep the content they came with.
        val observable = if (params.contentType == 1) {
            if (resImageList.isNotEmpty()) {
                // zip waits for both uploads and pairs the image list with the voice list in a
                // HelperBeen; if either upload errors, the submit request is never made.
                Observable.zip(
                        upLoadListByType(resImageList, 9985),
                        upLoadListByType(arrayOf(RqVoiceBeen(voicePath!!)).toList(), 9985),
                        BiFunction<List<UpLoadFielBeen>, List<UpLoadFielBeen>, HelperBeen> { t1, t2 -> HelperBeen(t1, t2) })
                        .flatMap {
                            if (it.voiceList.isNotEmpty()) {
                                params.content = it.voiceList[0].imgPath
                            }
                            // Paths are joined with commas, e.g. uploads returning a.jpg and b.jpg
                            // give "a.jpg,b.jpg" once removeSuffix drops the trailing comma; an
                            // empty list gives "".
                            var temp = ""
                            it.imageList.forEach { item ->
                                temp += "${item.imgPath},"
                            }
                            params.images = temp.removeSuffix(",")
                            api.submitAnswer(params)
                        }
            } else {
                // Voice only: params.images is left as the caller set it.
                upLoadListByType(arrayOf(RqVoiceBeen(voicePath!!)).toList(), 9985)
                        ?.flatMap {
                            if (it.isNotEmpty()) {
                                params.content = it[0].imgPath
                            }
                            api.submitAnswer(params)
                        }
            }
        } else {
            if (resImageList.isNotEmpty()) {
                // Images are uploaded first, and only their joined paths go into params.images
                // before the request is sent.
                upLoadListByType(resImageList, 9985)?.flatMap {
                    var temp = ""
                    it.forEach { item ->
                        temp += "${item.imgPath},"
                    }
                    params.images = temp.removeSuffix(",")
                    //上传成功 提交吧
                    api.submitAnswer(params)
                }
            } else {
                // Nothing to upload, so the answer is sent as given.
                api.submitAnswer(params)
            }
        }
        // upLoadListByType is called with safe calls, so the chained stream can be null; then
        // nothing is subscribed and the observer gets no callback.
        if (observable != null) {
            subscribeOnScheduler(observer, observable)
        }
    }

    /**
     * 获取评论列表
     */
    override fun loadComments(observer: Observer<BaseEntity<BaseListBeen<CommentDetailsBeen>>>, caseId: String, page: Int) {
        // Page size is fixed at 20; page is passed through unchanged.
        subscribeOnScheduler(observer, api.getCommentPage(caseId, page, 20))
    }

    /**
     * 添加/取消案例点赞
     */
    override fun setCaseThumb(observer: Observer<BaseEntity<Boolean>>, caseId: String, thumb: Boolean) {
        if (thumb)
            // thumb true enables the case status, false disables it, with the same observer for
            // both.
            subscribeOnScheduler(observer, api.enableCaseStatus(caseId))
        else
            subscribeOnScheduler(observer, api.disableCaseStatus(caseId))
    }

    /**
     * 删除回答
     */
    override fun removeAnswer(observer: Observer<BaseEntity<Boolean>>, answerId: String) {
        subscribeOnScheduler(observer, api.deleteAnswer(answerId))
    }
}
