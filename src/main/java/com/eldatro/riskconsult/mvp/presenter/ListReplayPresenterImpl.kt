/*
 * Drives a reply list. It loads pages of replies and deletes replies through CommonObserver
 * callbacks, and it loads and saves drafts through plain RxJava Observers. The draft observers
 * pass each Disposable to addDisposable from onSubscribe. One lazily created model serves all four
 * calls.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AnswerReplayBeen2
import com.eldatro.riskconsult.mvp.contract.ListReplayContract
import com.eldatro.riskconsult.mvp.model.ListReplayModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ListReplayPresenterImpl(view: ListReplayContract.View) : BasePresenterImpl<ListReplayContract.View, ListReplayContract.Model>(view), ListReplayContract.Presenter {
    override val model get() = mModel
    private val mModel: ListReplayContract.Model by lazy {
        ListReplayModelImpl()
    }

    override fun loadReplies(questionId: String, answerId: String, page: Int) {
        mModel.loadReplies(object : CommonObserver<BaseListBeen<AnswerReplayBeen2>>() {
            override fun onFailure(message: String?) {
                // Of these four calls, only loadReplies reports a failure to the view. message is
                // nullable and is passed on as it is.
                view.showError(message)
            }

            override fun onSuccess(t: BaseListBeen<AnswerReplayBeen2>) {
                view.showReplies(t.records)
            }
        }, questionId, answerId, page)
    }

    /**
     * isHead never goes to the model. It returns with the result, so the view gets back the flag
     * it passed in.
     */
    override fun deleteReply(id: String, isHead: Boolean) {
        //删除回复
        mModel.deleteReply(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.showDeleteResult(t, isHead)
            }

            override fun onFailure(message: String?) {
            }
        }, id)
    }

    override fun loadDraft(id: String) {
        //显示草稿
        mModel.loadDraft(object : Observer<DraftBeen> {
            override fun onComplete() {
            }

            // RxJava calls onSubscribe before any onNext, so the subscription is registered before
            // a draft can arrive.
            override fun onSubscribe(disposable: Disposable) {
                addDisposable(disposable)
            }

            override fun onNext(been: DraftBeen) {
                // Each DraftBeen the model emits goes to showDraft. If none is emitted, the view
                // receives nothing.
                view.showDraft(been)
            }

            override fun onError(e: Throwable) {
            }
        }, id)
    }

    override fun saveDraft(data: DraftBeen) {
        //保存草稿
        mModel.saveDraft(object : Observer<String> {
            override fun onComplete() {
            }

            // As in loadDraft, the subscription is handed to addDisposable as soon as it starts.
            override fun onSubscribe(disposable: Disposable) {
                addDisposable(disposable)
            }

            // The String emitted on save is not used.
            override fun onNext(t: String) {
            }

            override fun onError(e: Throwable) {
            }
        }, data)
    }
}
