package com.eldatro.riskconsult.ui.qa.special.notrespond

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen

class NotRespondPresenterImpl(view: NotRespondContract.View) : BasePresenterImpl<NotRespondContract.View, NotRespondContract.Model>(view), NotRespondContract.Presenter {
    /**
     * The model is created only on first use of model, not when the presenter is built.
     */
    private val modelDelegate = lazy { NotRespondModelImpl() }

    override val model: NotRespondContract.Model
        get() = modelDelegate.value

    override fun skipQuestion(id: String, position: Int) {
        // Forwards the Boolean result with the list position so the view can update that row.
        model.skipQuestion(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                view.showSkipResult(t, position)
            }

            // A failure shows the server's message
            override fun onFailure(msg: String?) { view.showError(msg) }
        }, id)
    }

    override fun loadUserResponds(userId: String, page: Int) {
        model.loadUserRespondPage(object : CommonObserver<BaseListBeen<RespondBeen>>() {
            override fun onSuccess(t: BaseListBeen<RespondBeen>) {
                // Only records reaches the view; paging fields of BaseListBeen are dropped.
                view.showRespondList(t.records)
            }

            // A failure shows the server's message
            override fun onFailure(msg: String?) { view.showError(msg) }
        }, userId, page)
    }

    override fun loadRespondList(page: Int) {
        model.loadRespondPage(object : CommonObserver<BaseListBeen<RespondBeen>>() {
            override fun onSuccess(t: BaseListBeen<RespondBeen>) {
                // The page number is passed straight through; the view receives each page's
                // records.
                view.showRespondList(t.records)
            }

            // A failure shows the server's message
            override fun onFailure(msg: String?) { view.showError(msg) }
        }, page)
    }

}
