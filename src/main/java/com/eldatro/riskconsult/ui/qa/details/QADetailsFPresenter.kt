/*
 * Forwards each view request to the model with an inline observer and routes the result back to
 * the view. The model is created lazily and exposed through the overridden model property. The
 * draft subscription is registered with addDisposable. Draft and follow failures produce no view
 * call, while a content failure is passed to showError.
 */
package com.eldatro.riskconsult.ui.qa.details

import com.dratetix.lib_sqlite.draft.DraftBeen
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.ui.qa.base.BaseCommentPresenterImpl
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class QADetailsFPresenter(view: QADetailsFContract.View) :
    BaseCommentPresenterImpl<QADetailsFContract.View, QADetailsFContract.Model>(view),
    QADetailsFContract.Presenter {
    // created once on first access and reused afterwards
    private val mModel by lazy { QADetailsFModelImpl() }

    override val model: QADetailsFContract.Model get() = mModel

    override fun loadDraft(id: String, type: Int) {
        // type is never sent to the model; the observer captures it and passes it back with the
        // draft to showDraft.
        model.loadDraft(object : Observer<DraftBeen> {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
            override fun onNext(t: DraftBeen) {
                view.showDraft(t,type)
            }
            override fun onError(e: Throwable) {
            }
            override fun onComplete() {
            }
        },id)
    }

    override fun toggleCollect(id: String, follow: Boolean) {
        model.followQuestion(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                // Passes both the server result and the requested follow flag, so the view knows
                // which action the result answers.
                view.updateFollowState(data,follow)
            }

            override fun onFailure(errorMsg: String?) {
            }
        },id,follow)
    }

    override fun loadContent(id: String) {
        model.getQADetails(object : CommonObserver<QAContentBeen>(){
            override fun onFailure(errorMsg: String?) {
                view.showError(errorMsg)
            }
            override fun onSuccess(data: QAContentBeen) {
                view.showQADetails(data)
            }
        },id)
    }
}
