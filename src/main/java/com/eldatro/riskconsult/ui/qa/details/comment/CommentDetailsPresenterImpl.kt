/*
 * Links the reply-details view to CommentDetailsModelImpl by giving each model call an anonymous
 * observer that passes a successful result to one view callback. Reply requests use CommonObserver
 * subclasses, whose onSuccess receives the payload type (a page of replies or a Boolean). Draft
 * requests use plain Rx Observers that forward the value from onNext. Extra arguments such as the
 * draft code or a reply's list position are never sent to the model; each closure captures them
 * and hands them back with the view callback.
 */
package com.eldatro.riskconsult.ui.qa.details.comment

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.qa.ReplayBeen
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommentDetailsPresenterImpl constructor(view: CommentDetailsContract.View) :
    BasePresenterImpl<CommentDetailsContract.View, CommentDetailsContract.Model>(view),
    CommentDetailsContract.Presenter{

    /**
     * The model is created lazily on first use, and the overridden model property returns this
     * same instance, so the base presenter and this class share one model.
     */
    private val mModel: CommentDetailsContract.Model
            by lazy { CommentDetailsModelImpl() }
    override val model: CommentDetailsContract.Model get() = mModel

    override fun getReplays(
        questionId: String,
        answerId: String,
        pageNo: Int
    ) {
        // The records of each fetched page go straight to showReplies, and the page size is set by
        // the model.
        mModel.getReplyList(object :CommonObserver<BaseListBeen<ReplayBeen>>(){
            override fun onSuccess(t: BaseListBeen<ReplayBeen>) {
                view.showReplies(t.records)
            }
            override fun onFailure(message: String?) {

            }
        },questionId,answerId,pageNo)
    }

    override fun submitAnswer(params: RqAnswerBeen) {
        mModel.submitReply(object :CommonObserver<Boolean>(){
            override fun onSuccess(b: Boolean) {
                // b is the Boolean returned by the reply-post request, passed on unchanged.
                view.showReplySent(b)
            }
            override fun onFailure(message: String?) {

            }
        },params)
    }

    override fun saveDraft(data: DraftBeen) {
        mModel.saveDraft(object :Observer<String>{
            override fun onNext(t: String) {
                // Whatever String the draft save emits is shown to the user as a message.
                view.showMessage(t)
            }
            // The subscription is registered with the base presenter through addDisposable.
            override fun onSubscribe(d: Disposable) {addDisposable(d)}
            override fun onComplete() {}
            override fun onError(e: Throwable) {}
        },data)
    }

    override fun getDraft(id: String, code: Int) {
        // The code is captured here and handed back with the draft, so the view knows which
        // caller asked for it.
        mModel.loadDraft(object :Observer<DraftBeen>{
            override fun onNext(t: DraftBeen) {
                view.showDraft(t,code)
            }
            override fun onSubscribe(d: Disposable) {addDisposable(d)}
            override fun onComplete() {}
            override fun onError(e: Throwable) {}
        },id)
    }

    override fun deleteDraft(id: String) {
        mModel.deleteDraft(object :Observer<Int>{
            override fun onNext(t: Int) {
                // The Int that the draft delete emits is passed straight to showDraftDeleted.
                view.showDraftDeleted(t)
            }
            override fun onSubscribe(d: Disposable) {}
            override fun onComplete() {}
            override fun onError(e: Throwable) {}
        },id)
    }

    /**
     * The position is used only in the callback below, to point the view at the list item to
     * update.
     */
    override fun deleteReply(id: String, position: Int) {
        mModel.deleteReply(object :CommonObserver<Boolean>(){
            override fun onSuccess(b: Boolean) {
                // The delete result goes to showReplyDeleted with the item's position.
                view.showReplyDeleted(b,position)
            }
            override fun onFailure(message: String?) {

            }
        },id)
    }
}
