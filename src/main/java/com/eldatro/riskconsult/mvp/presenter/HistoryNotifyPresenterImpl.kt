/*
 * Drives the notice-history screen. Each of its three calls first shows the loader, then hands the
 * model a CommonObserver whose onSuccess passes the result to the view. The model is built lazily
 * and exposed through model, so these methods and the base class use one instance. Delete and
 * set-top results bring back the caller's list position, while history loads pass on only a page's
 * records.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.HistoryNotifyBeen
import com.eldatro.riskconsult.entity.request.RQNoticeTop
import com.eldatro.riskconsult.mvp.contract.HistoryNotifyContract
import com.eldatro.riskconsult.mvp.model.HistoryNotifyModelImpl

class HistoryNotifyPresenterImpl(view: HistoryNotifyContract.View) : BasePresenterImpl<HistoryNotifyContract.View, HistoryNotifyContract.Model>(view), HistoryNotifyContract.Presenter {
    override val model get() = mModel
    /**
     * by lazy builds HistoryNotifyModelImpl on first access and returns that same instance on
     * every later access.
     */
    private val mModel: HistoryNotifyContract.Model by lazy {
        HistoryNotifyModelImpl()
    }

    override fun deleteNotice(id: String, position: Int) {
        view.showLoading()
        // The id comes last, after the observer.
        mModel.deleteNotice(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                // position never goes to the model. The closure holds it and hands it back with t,
                // so the view knows which item the result belongs to.
                view.showDeleteResult(t, position)
            }

            override fun onFailure(message: String?) {
            }
        }, id)
    }

    override fun loadHistoryByGroup(groupCode: String, page: Int) {
        view.showLoading()
        // groupCode and page follow the observer and reach the model unchanged. page is not
        // checked here.
        mModel.loadNoticeHistory(object : CommonObserver<BaseListBeen<HistoryNotifyBeen>>() {
            override fun onSuccess(t: BaseListBeen<HistoryNotifyBeen>) {
                // Only the records list of the loaded page reaches the view.
                view.showNoticeHistory(t.records)
            }

            override fun onFailure(message: String?) {
            }
        }, groupCode, page)
    }

    override fun setNoticeTop(params: RQNoticeTop, position: Int) {
        view.showLoading()
        mModel.setNoticeTop(object : CommonObserver<Boolean>() {
            override fun onSuccess(t: Boolean) {
                // Like delete, the position passed to setNoticeTop comes back here next to the
                // Boolean result.
                view.showTopResult(t, position)
            }

            override fun onFailure(message: String?) {
            }
        }, params)
    }
}
