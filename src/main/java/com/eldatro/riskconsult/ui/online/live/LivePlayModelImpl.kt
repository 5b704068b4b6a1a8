/*
 * Supplies the live-play screen's data: server calls through OnlineApiService and local draft
 * storage through DraftDBManager, each delivered to an RxJava Observer that the caller passes in.
 * Server calls are handed to the base class's subscribeOnScheduler. Draft calls subscribe on the
 * io scheduler and deliver on the Android main thread. Only loadLiveDetails chains requests: it
 * fetches the columns after the details and merges them into one response. Both api and
 * draftDBManager are built lazily on first use and then reused by every call.
 */
package com.eldatro.riskconsult.ui.online.live

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.dratetix.lib_sqlite.draft.DraftDBManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.BooleanResultBeen
import com.eldatro.riskconsult.ui.online.entity.LiveDetailsBeen
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LivePlayModelImpl : BaseModelImpl<OnlineApiService>(), LivePlayContract.Model {

    override val api: OnlineApiService by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    /**
     * Built from the application context, so it does not hold on to any screen.
     */
    val draftDBManager: DraftDBManager by lazy {
        DraftDBManager.getInstance(GlobalApplication.getContext())
    }

    override fun loadLiveDetails(
        observer: Observer<BaseEntity<LiveDetailsBeen>>,
        liveId: String
    ) {
        val flowable = api
            .getLiveDetails(liveId)
            .flatMap {
                // The columns request runs only when the details come back with "0x200". Any other
                // code is passed on unchanged as the single item.
                if (it.resCode == "0x200") {
                    // Append the columns to the details; a failed column request replaces the result with its error
                    api
                        .getLiveColumns(liveId)
                        .map { entity ->
                            if (entity.resCode == "0x200") {
                                // When result or its columnList is null, nothing is appended, but
                                // the details entity is still emitted.
                                entity.result?.let { list ->
                                    it.result?.columnList?.addAll(list)
                                }
                                it
                            } else {
                                // The new entity's result is left unset, so the observer sees only
                                // the code and message of the columns call.
                                BaseEntity<LiveDetailsBeen>().apply {
                                    resCode = entity.resCode
                                    errMsg = entity.errMsg
                                }
                            }
                        }
                } else {
                    // Wraps the failed details response so flatMap gets an Observable that emits
                    // it once and then completes.
                    Observable.create { emitter ->
                        emitter.onNext(it)
                        emitter.onComplete()
                    }
                }
            }
        // The observer receives one entity, either the merged details or an error-coded one.
        subscribeOnScheduler(observer, flowable)
    }

    override fun signIn(
        observer: Observer<BaseEntity<String>>,
        liveId: String
    ) {
        subscribeOnScheduler(observer, api.signInLive(liveId))
    }

    override fun signOut(
        observer: Observer<BaseEntity<BooleanResultBeen>>,
        liveId: String
    ) {
        // Sign-out goes through the updateSignInStatus endpoint, not a separate sign-out call.
        subscribeOnScheduler(observer, api.updateSignInStatus(liveId))
    }

    override fun loadWatchDuration(observer: Observer<BaseEntity<String>>, liveId: String) {
        subscribeOnScheduler(observer, api.getLiveDuration(liveId))
    }

    override fun loadDraft(observer: Observer<DraftBeen>, id: String) {
        // The read runs on the io thread and results arrive on the main thread, so the observer
        // may touch views directly.
        draftDBManager
            .getContent2(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun deleteDraft(observer: Observer<Int>, id: String) {
        draftDBManager
            .deleteContent(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun saveDraft(observer: Observer<String>, been: DraftBeen) {
        draftDBManager
            .saveContent(been)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    override fun enrol(observer: Observer<BaseEntity<Boolean>>, liveId: String) {
        subscribeOnScheduler(observer, api.enrolLive(liveId))
    }

}
