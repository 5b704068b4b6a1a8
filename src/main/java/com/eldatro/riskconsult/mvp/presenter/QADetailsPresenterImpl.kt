/*
 * The question detail screen loads through this presenter: the question, pages of its answers and
 * a DraftBeen. It also forwards user actions to a QADetailsModelImpl: liking and unliking answers,
 * answering, replying, deleting, collecting, uncollecting, checking expert state and uploading
 * voice times. Most calls wrap the request in a CommonObserver whose success callback updates the
 * view and whose failure callback shows the message. Draft loading and saving use a plain RxJava
 * Observer whose Disposable goes to addDisposable. The model is created on first use and shared by
 * every call.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.AnswerBeen
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.entity.request.RqAnswerBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.mvp.contract.QADetailsContract
import com.eldatro.riskconsult.mvp.model.QADetailsModelImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class QADetailsPresenterImpl(
    view: QADetailsContract.View
): BasePresenterImpl<QADetailsContract.View, QADetailsContract.Model>(view), QADetailsContract.Presenter {

    val modelLazy: Lazy<QADetailsModelImpl> = lazy { QADetailsModelImpl() }

    override fun loadQuestionDetail(id: String) = model.loadQuestionDetail(object : CommonObserver<QAContentBeen>() {
        override fun onSuccess(been: QAContentBeen) {
            view.showQuestionDetail(been)
        }

        override fun onFailure(msg: String?) {
            view.showError(msg)
        }
    }, id)

    /**
     * Only been.records reaches the view, so the other fields of the page wrapper stop here. page
     * is forwarded as given.
     */
    override fun loadAnswers(questionId: String, page: Int) = model.loadAnswers(object : CommonObserver<BaseListBeen<AnswerBeen>>(){
        override fun onSuccess(been: BaseListBeen<AnswerBeen>) {
            view.showAnswers(been.records)
        }

        override fun onFailure(msg: String?) {
            view.showError(msg)
        }
    }, questionId, page)

    /**
     * Every DraftBeen the model emits for this id goes to showDraft. If several were emitted, each
     * would be shown in turn.
     */
    override fun loadDraft(id: String) =
        model.loadDraft(object : Observer<DraftBeen> {
            override fun onComplete() { }
            override fun onSubscribe(d: Disposable) { addDisposable(d) }
            override fun onNext(t: DraftBeen) {
                view.showDraft(t)
            }
            override fun onError(e: Throwable) { }
        }, id)

    /**
     * A save sends no callback to the view. Its subscription's Disposable is still handed to
     * addDisposable.
     */
    override fun saveDraft(been: DraftBeen) {
        model.saveDraft(object : Observer<String> {
            override fun onComplete() { }
            override fun onSubscribe(d: Disposable) { addDisposable(d) }
            override fun onNext(t: String) { }
            override fun onError(e: Throwable) { }
        }, been)
    }

    override fun updateVoiceTimes(been: VoiceTimesBeen) =
        model.uploadVoiceTimes(object : CommonObserver<Boolean>() {
            override fun onSuccess(o: Boolean) {

            }

            override fun onFailure(msg: String?) {

            }
        }, been)

    /**
     * currentData and position are captured and passed back unchanged to onThumbCancelled. Only
     * currentData.id goes to the model.
     */
    override fun cancelThumbUp(currentData: AnswerBeen, position: Int) = model.cancelAnswerThumb(object : CommonObserver<Any>(){
        override fun onSuccess(o: Any) {
            view.onThumbCancelled(currentData, position)
        }

        override fun onFailure(msg: String?) {
            view.showError(msg)
        }
    }, currentData.id)

    /**
     * This works the same way as cancelThumbUp, but goes through thumbAnswer and reports to
     * showAnswerLiked.
     */
    override fun thumbUp(currentData: AnswerBeen, position: Int) = model.thumbAnswer(object : CommonObserver<Any>(){
        override fun onSuccess(o: Any) {
            view.showAnswerLiked(currentData, position)
        }

        override fun onFailure(msg: String?) {
            view.showError(msg)
        }
    }, currentData.id)

    /**
     * The Boolean result is not inspected, so onAnswerAdded runs for a delivered true or false
     * alike.
     */
    override fun publishAnswer(been: RqAnswerBeen) = model.commentAnswer(object : CommonObserver<Boolean>(){
        override fun onSuccess(o: Boolean) {
            view.onAnswerAdded()
        }

        override fun onFailure(msg: String?) {
            view.showError(msg)
        }
    }, been)

    /**
     * A reply (qa/answer/replay); any success response counts as saved.
     */
    override fun replyAnswer(been: RqAnswerBeen) = model.replyAnswer(object : CommonObserver<Any>(){
        override fun onSuccess(o: Any) {
            view.onAnswerReplied()
        }

        override fun onFailure(msg: String?) {
            view.showError(msg)
        }
    }, been)

    /**
     * onAnswerDeleted receives the Boolean as it is, so a false result still reaches the view.
     */
    override fun deleteAnswer(id: String) = model.deleteAnswer(object : CommonObserver<Boolean>() {
        override fun onSuccess(flag: Boolean) {
            view.onAnswerDeleted(flag)
        }

        // On failure the answer stays in the list.
        override fun onFailure(msg: String?) {

        }
    }, id)

    /**
     * onCollectCancelled runs for any delivered Boolean. The value itself is not passed on.
     */
    override fun cancelCollect(id: String) =
        model.cancelCollectQuestion(object : CommonObserver<Boolean>() {
            override fun onSuccess(o: Boolean) {
                view.onCollectCancelled()
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        }, id)

    /**
     * The userId may be null and is passed to the model unchanged.
     */
    override fun checkExpert(userId: String?) = model.checkExpert(object : CommonObserver<Boolean>() {
        override fun onSuccess(o: Boolean) {
            view.showExpertState(o)
        }

        // On failure the expert state stays as the view last showed it.
        override fun onFailure(msg: String?) {

        }
    }, userId)

    /**
     * This mirrors cancelCollect: any delivered Boolean triggers onCollectSucceeded.
     */
    override fun collect(id: String) = model.collectQuestion(object : CommonObserver<Boolean>() {
        override fun onSuccess(o: Boolean) {
            view.onCollectSucceeded()
        }

        override fun onFailure(msg: String?) {
            view.showError(msg)
        }
    }, id)

    /**
     * Every method here reads this getter, so all of them share the single model instance that the
     * lazy delegate creates.
     */
    override val model: QADetailsContract.Model get() = modelLazy.value

}
