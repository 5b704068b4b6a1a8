package com.eldatro.riskconsult.ui.qa.special.replied

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.qa.special.notrespond.entity.RespondBeen

/**
 * Both loads push only the page's records to the view; a failed page shows the server's message
 * and leaves the list as it was.
 */
class RepliedPresenterImpl(view: RepliedContract.View)
    : BasePresenterImpl<RepliedContract.View, RepliedContract.Model>(view), RepliedContract.Presenter {

    /**
     * Created on first use so the presenter builds no model until a load is asked for.
     */
    private val mModel: RepliedContract.Model by lazy { RepliedModelImpl() }

    override val model: RepliedContract.Model get() = mModel

    override fun loadReplied(pageNum: Int) {
        model.loadRepliedPage(object : CommonObserver<BaseListBeen<RespondBeen>> (){
            override fun onSuccess(t: BaseListBeen<RespondBeen>) {
                // Shows only this page's records; the page size and total in the wrapper are not
                // used.
                view.showRepliedList(t.records)
            }

            // a failure shows the server's message
            override fun onFailure(msg: String?) { view.showError(msg) }
        }, pageNum)
    }

    /**
     * Same handling as loadReplied, but the model filters by userId.
     */
    override fun loadRepliedByUser(userId: String, pageNum: Int) {
        model.loadUserRepliedPage(object : CommonObserver<BaseListBeen<RespondBeen>> (){
            override fun onSuccess(t: BaseListBeen<RespondBeen>) {
                view.showRepliedList(t.records)
            }

            // a failure shows the server's message
            override fun onFailure(msg: String?) { view.showError(msg) }
        }, userId, pageNum)
    }
}
