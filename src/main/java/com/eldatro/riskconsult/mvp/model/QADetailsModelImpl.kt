/*
 * Backs question details with two data sources: network calls through the Api for the question,
 * its answer pages and actions on them, and a local draft store from DraftDBManager. Each network
 * method hands its Api call and observer to subscribeOnScheduler from BaseModelImpl, while the
 * draft methods set their own io and main-thread schedulers. The Api and the draft manager are
 * both lazy, so neither is built until a method first needs it.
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
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.mvp.contract.QADetailsContract
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QADetailsModelImpl : BaseModelImpl<Api>(), QADetailsContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }
    /**
     * Uses the application context from GlobalApplication and is created on the first loadDraft or
     * saveDraft call.
     */
    private val dbManager by lazy { DraftDBManager.getInstance(GlobalApplication.getContext()) }

    override fun loadQuestionDetail(observer: Observer<BaseEntity<QAContentBeen>>, id: String) {
        subscribeOnScheduler(observer, api.getQuestionDetail(id))
    }

    /**
     * page is forwarded as given, and the answers arrive wrapped in BaseListBeen.
     */
    override fun loadAnswers(observer: Observer<BaseEntity<BaseListBeen<AnswerBeen>>>, questionId: String, page: Int) {
        subscribeOnScheduler(observer, api.pageQuestionAnswers(questionId, page))
    }

    /**
     * Paired with cancelCollectQuestion: both return a Boolean from the server and keep no
     * collected state in this class.
     */
    override fun collectQuestion(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.collectQA(id))
    }

    /**
     * Paired with cancelAnswerThumb; unlike the collect calls, both deliver BaseEntity<Any>.
     */
    override fun thumbAnswer(observer: Observer<BaseEntity<Any>>, id: String) {
        subscribeOnScheduler(observer, api.thumbAnswer(id))
    }

    override fun deleteAnswer(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.deleteAnswer(id))
    }

    override fun cancelCollectQuestion(observer: Observer<BaseEntity<Boolean>>, id: String) {
        subscribeOnScheduler(observer, api.cancelCollectQA(id))
    }

    /**
     * replyAnswer and commentAnswer send the same RqAnswerBeen type to different endpoints, and
     * only commentAnswer's result is typed Boolean.
     */
    override fun replyAnswer(observer: Observer<BaseEntity<Any>>, data: RqAnswerBeen) {
        subscribeOnScheduler(observer, api.replyAnswer(data))
    }

    override fun commentAnswer(observer: Observer<BaseEntity<Boolean>>, data: RqAnswerBeen) {
        subscribeOnScheduler(observer, api.commentAnswer(data))
    }

    override fun cancelAnswerThumb(observer: Observer<BaseEntity<Any>>, id: String) {
        subscribeOnScheduler(observer, api.cancelAnswerThumb(id))
    }

    override fun uploadVoiceTimes(observer: Observer<BaseEntity<Boolean>>, params: VoiceTimesBeen) {
        subscribeOnScheduler(observer, api.addListenTimes(params))
    }

    override fun loadDraft(observer: Observer<DraftBeen>, id: String) {
        // The query runs on Schedulers.io() and delivers the draft on the main thread.
        dbManager.getContent2(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }


    /**
     * Scheduled the same way as loadDraft; the observer receives the String that saveContent
     * emits.
     */
    override fun saveDraft(observer: Observer<String>, data: DraftBeen) {
        dbManager.saveContent(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * id may be null and is passed to the Api unchanged.
     */
    override fun checkExpert(observer: Observer<BaseEntity<Boolean>>, id: String?) {
        subscribeOnScheduler(observer, api.checkExpert(id))
    }
}
