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

/**
 * Presenter for question details, answers, drafts and like or favourite state.
 */
class QADetailsPresenterImpl(
    view: QADetailsContract.View
): BasePresenterImpl<QADetailsContract.View, QADetailsContract.Model>(view), QADetailsContract.Presenter {

    val modelLazy: Lazy<QADetailsModelImpl> = lazy { QADetailsModelImpl() }

    override fun loadQuestionDetail(id: String) = getModel().loadQuestionDetail(object : CommonObserver<QAContentBeen>() {
        override fun onSuccess(been: QAContentBeen) {
            getView().showQuestionDetail(been)
        }

        override fun onFailure(msg: String?) {
            getView().showError(msg)
        }
    }, id)

    override fun loadAnswers(questionId: String, index: Int) = getModel().loadAnswers(object : CommonObserver<BaseListBeen<AnswerBeen>>(){
        override fun onSuccess(been: BaseListBeen<AnswerBeen>) {
            // Only the records of the page reach the view; other paging fields of the list are
            // dropped.
            getView().showAnswers(been.records)
        }

        override fun onFailure(msg: String?) {
            getView().showError(msg)
        }
    }, questionId, index)

    /**
     * The draft is read through a plain Observer, so a load error or a missing draft leaves the
     * view unchanged.
     */
    override fun loadDraft(id: String) =
        getModel().loadDraft(object : Observer<DraftBeen> {
            override fun onComplete() { }
            override fun onSubscribe(d: Disposable) { addDisposable(d) }
            override fun onNext(t: DraftBeen) {
                getView().showDraft(t)
            }
            override fun onError(e: Throwable) { }
        }, id)

    /**
     * Saving a draft runs silently: neither success nor failure is reported to the view.
     */
    override fun saveDraft(been: DraftBeen) {
        getModel().saveDraft(object : Observer<String> {
            override fun onComplete() { }
            override fun onSubscribe(d: Disposable) { addDisposable(d) }
            override fun onNext(t: String) { }
            override fun onError(e: Throwable) { }
        }, been)
    }

    /**
     * Voice-time reports run silently, and the result is ignored either way.
     */
    override fun reportVoiceTimes(been: VoiceTimesBeen) =
        getModel().reportVoiceTimes(object : CommonObserver<Boolean>() {
            override fun onSuccess(o: Boolean) {

            }

            override fun onFailure(msg: String?) {

            }
        }, been)

    /**
     * The answer and its list position go back to the view, so it can update that row without
     * reloading.
     */
    override fun dislikeAnswer(currentData: AnswerBeen, position: Int) = getModel().removeAnswer(object : CommonObserver<Any>(){
        override fun onSuccess(o: Any) {
            getView().dislikeAnswerSuccess(currentData, position)
        }

        override fun onFailure(msg: String?) {
            getView().showError(msg)
        }
    }, currentData.id)

    /**
     * The position is returned as well, so the view can update the same row.
     */
    override fun likeAnswer(currentData: AnswerBeen, position: Int) = getModel().deleteItem(object : CommonObserver<Any>(){
        override fun onSuccess(o: Any) {
            getView().likeAnswerSuccess(currentData, position)
        }

        override fun onFailure(msg: String?) {
            getView().showError(msg)
        }
    }, currentData.id)

    override fun publishAnswer(been: RqAnswerBeen) = getModel().submitAnswer(object : CommonObserver<Any>(){
        override fun onSuccess(o: Any) {
            getView().publishAnswerSuccess()
        }

        override fun onFailure(msg: String?) {
            getView().showError(msg)
        }
    }, been)

    /**
     * The Boolean result is not checked; any success response counts as saved.
     */
    override fun saveAnswer(been: RqAnswerBeen) = getModel().modifyAnswer(object : CommonObserver<Boolean>(){
        override fun onSuccess(o: Boolean) {
            getView().saveAnswerSuccess()
        }

        override fun onFailure(msg: String?) {
            getView().showError(msg)
        }
    }, been)

    override fun checkLiked(id: String) = getModel().queryFlag(object : CommonObserver<Boolean>() {
        override fun onSuccess(flag: Boolean) {
            getView().showLikeState(flag)
        }

        // On failure the like state stays as the view last showed it.
        override fun onFailure(msg: String?) {

        }
    }, id)

    override fun deleteQuestion(id: String) =
        getModel().setCollected(object : CommonObserver<Boolean>() {
            override fun onSuccess(o: Boolean) {
                getView().deleteQuestionSuccess()
            }

            override fun onFailure(msg: String?) {
                getView().showError(msg)
            }
        }, id)

    /**
     * The id may be null and is passed to the model unchanged.
     */
    override fun checkFavorite(id: String?) = getModel().queryStatus(object : CommonObserver<Boolean>() {
        override fun onSuccess(o: Boolean) {
            getView().showFavoriteState(o)
        }

        // On failure the favourite state stays as the view last showed it.
        override fun onFailure(msg: String?) {

        }
    }, id)

    override fun cancelQuestion(id: String) = getModel().praise(object : CommonObserver<Boolean>() {
        override fun onSuccess(o: Boolean) {
            getView().cancelQuestionSuccess()
        }

        override fun onFailure(msg: String?) {
            getView().showError(msg)
        }
    }, id)

    /**
     * All the calls above use one lazily built QADetailsModelImpl.
     */
    override fun getModel(): QADetailsContract.Model = modelLazy.value

}
