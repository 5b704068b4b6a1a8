/*
 * Drives the multiple-search results view. Each method calls one model request with an anonymous
 * observer and the caller's arguments, and on success passes the data to one view method. Search
 * results, download info and the email outcome reach the view, but saving a search task returns
 * nothing to it. None of these flows shows a loading state.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen
import com.eldatro.riskconsult.mvp.contract.MultipleSearchTwoContract
import com.eldatro.riskconsult.mvp.model.MultipleSearchTwoModelImpl

class MultipleSearchTwoPresenterImpl(view : MultipleSearchTwoContract.View) : BasePresenterImpl<MultipleSearchTwoContract.View, MultipleSearchTwoContract.Model>(view), MultipleSearchTwoContract.Presenter {

    override val model: MultipleSearchTwoContract.Model get() {
        return mModel;
    }

    /**
     * Created on first access to model and reused for every request this presenter makes.
     */
    private val mModel by lazy { MultipleSearchTwoModelImpl() }

    /**
     * The keyword and extra are nullable and passed to the model unchanged.
     */
    override fun searchPage(
        keyword: String?,
        type: Int,
        page: Int,
        extra: Int?
    ) {
        // The result is typed List<Any> and goes to showSearchItems unchanged, so the view
        // receives items of whatever kinds the model returns.
        model.searchResults(object : CommonObserver<List<Any>>(){
            override fun onSuccess(t: List<Any>) {
               view.showSearchItems(t);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },keyword,type,page,extra)
    }

    override fun loadDownloadInfo(id: String) {
        // The id is passed through as given; a successful lookup gives the view a single
        // DownloadInfoBeen.
        model.loadDownloadInfo(object : CommonObserver<DownloadInfoBeen>(){
            override fun onSuccess(t: DownloadInfoBeen) {
                view.showDownloadInfo(t);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },id);
    }

    override fun submitSearchTask(params: RQSearchTaskBeen) {
        model.saveSearchTask(object : CommonObserver<Boolean>(){
            override fun onSuccess(data: Boolean) {

            }

            override fun onFailure(errorMsg: String?) {
            }

        },params);
    }

    override fun sendToEmail(indexId: String, email: String) {
        // indexId and email go to the model unchanged. The Boolean it returns is passed straight
        // to showSendEmailResult, so a false result also reaches the view through the success
        // callback.
        model.sendToEmail(object : CommonObserver<Boolean>(){
            override fun onSuccess(data: Boolean) {
                view.showSendEmailResult(data);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },indexId,email)
    }
}
