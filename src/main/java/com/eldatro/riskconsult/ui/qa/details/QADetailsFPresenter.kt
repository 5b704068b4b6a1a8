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

    override fun getModel(): QADetailsFContract.Model = mModel

    fun showDraft(id: String, type: Int) {
        getModel().loadDraft(object : Observer<DraftBeen> {
            override fun onSubscribe(d: Disposable) {
                // The subscription is added through addDisposable so it can be disposed with the
                // other subscriptions.
                addDisposable(d)
            }
            override fun onNext(t: DraftBeen) {
                getView().showDraft(t,type)
            }
            // A failed draft load is ignored, so the view is never told and no draft is shown.
            override fun onError(e: Throwable) {
            }
            override fun onComplete() {
            }
        },id)
    }

    fun toggleCollect(id: String, follow: Boolean) {
        getModel().followQuestion(object : CommonObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                // Both the server result and the requested follow value go to the view, which can
                // compare them.
                getView().updateFollowState(data,follow)
            }

            // A failed follow request is ignored, so the view keeps its current follow state.
            override fun onFailure(errorMsg: String?) {
            }
        },id,follow)
    }

    fun loadContent(id: String) {
        getModel().getQADetails(object : CommonObserver<QAContentBeen>(){
            override fun onFailure(errorMsg: String?) {
                // The message may be null when the failure carries no text.
                getView().showLoadError(errorMsg)
            }
            override fun onSuccess(data: QAContentBeen) {
                getView().showQADetails(data)
            }
        },id)
    }
}
