/*
 * Gives the live interactive screen its data access. The collect, uncollect, praise and unpraise
 * calls build a request on OnlineApiService and pass it, with the caller's observer, to
 * subscribeOnScheduler from BaseModelImpl. The draft methods build their own DraftDBManager chains
 * instead. The API service and the draft manager are both created lazily on first use and then
 * reused for the life of this model.
 */
package com.eldatro.riskconsult.ui.online.interactive

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.dratetix.lib_sqlite.draft.DraftDBManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LiveInteractiveModelImpl : BaseModelImpl<OnlineApiService>(), LiveInteractiveContract.Model {

    /**
     * Built through NetManager on the first read of api, not at construction, and the same
     * instance then serves every later request.
     */
    private val apiService: Lazy<OnlineApiService> =
            lazy { NetManager.instance.create(OnlineApiService::class.java) }
    override val api: OnlineApiService get() = apiService.value

    /**
     * The four request methods differ only in which OnlineApiService call builds the Observable.
     * The liveId is passed through unchanged.
     */
    override fun cancelCollect(observer: Observer<BaseEntity<Boolean>>,
                                liveId: String) {
        subscribeOnScheduler(
                observer,
                api.removeFromCollection(liveId)
        )
    }

    override fun collect(observer: Observer<BaseEntity<Boolean>>,
                                  liveId: String) {
        subscribeOnScheduler(
                observer,
                api.addToCollection(liveId)
        )
    }

    override fun praise(observer: Observer<BaseEntity<Boolean>>, liveId: String) {
        subscribeOnScheduler(
                observer,
                api.praiseLive(liveId)
        )
    }

    override fun cancelPraise(observer: Observer<BaseEntity<Boolean>>, liveId: String) {
        subscribeOnScheduler(
                observer,
                api.cancelPraiseLive(liveId)
        )
    }


    /**
     * The three draft queries share one chain. They subscribe on Schedulers.io() and deliver on
     * the main thread, so observers may touch views directly.
     */
    override fun deleteDraft(observer: Observer<Int>, id: String) {
        // Subscribing here starts the query at once. The caller gets no Disposable back and has to
        // take it from the observer's onSubscribe.
        getDraftDBManager().deleteContent(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun saveDraft(observer: Observer<String>, data: DraftBeen) {
        getDraftDBManager().saveContent(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun loadDraft(observer: Observer<DraftBeen>, id: String) {
        getDraftDBManager().getContent2(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * The delegate exists from construction, but DraftDBManager.getInstance runs only on the first
     * getDraftDBManager call. It uses the context from GlobalApplication rather than any caller's.
     */
    private val draftDBManagerLazy: Lazy<DraftDBManager> =
            lazy {
                DraftDBManager.getInstance(GlobalApplication.getContext())
            }

    fun getDraftDBManager() = draftDBManagerLazy.value
}
