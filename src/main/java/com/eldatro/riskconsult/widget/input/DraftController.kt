/*
 * Runs draft reads and writes from DraftDBManager on the io scheduler and delivers each result to
 * a DraftIm callback on the Android main thread. Every subscription goes into one
 * CompositeDisposable, and the database manager is fetched from the application context the first
 * time it is used.
 */
package com.eldatro.riskconsult.widget.input

import com.dratetix.lib_common.GlobalApplication
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.widget.input.db.DraftDBManager
import com.eldatro.riskconsult.widget.input.entity.DraftBeen
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DraftController {

    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    private val draftManager by lazy {
        DraftDBManager.getInstance(GlobalApplication.context)
    }

    /**
     * Loads the draft stored under mixId; errors are logged through doOnError, and onDraftLoaded
     * runs only for a successful value.
     */
    fun getDraft(mixId: String, im: DraftIm) {
        compositeDisposable.add(draftManager
            .getDraft(mixId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                LogUtils.e("错误->${it.message}", "DraftController")
            }
            .subscribe {
                im.onDraftLoaded(it)
            })
    }

    /**
     * Passes the Boolean from saveDraft to im.onDraftSaved; unlike getDraft, this chain attaches
     * no error logging.
     */
    fun onSaveDraft(been: DraftBeen, im: DraftIm) {
        compositeDisposable.add(draftManager.saveDraft(been)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                im.onDraftSaved(it)
            })
    }

    interface DraftIm {
        /**
         * 草稿加载回调
         */
        fun onDraftLoaded(been: DraftBeen)

        /**
         * 草稿存储回调
         */
        fun onDraftSaved(saved: Boolean)

        /**
         * 草稿移除回调
         */
        fun onDraftDeleted(deleted: Boolean)
    }

}
