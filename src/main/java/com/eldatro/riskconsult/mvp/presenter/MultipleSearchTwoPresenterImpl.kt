package com.eldatro.riskconsult.mvp.presenter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen
import com.eldatro.riskconsult.mvp.contract.MultipleSearchTwoContract
import com.eldatro.riskconsult.mvp.model.MultipleSearchTwoModelImpl

class MultipleSearchTwoPresenterImpl(view : MultipleSearchTwoContract.View) : BasePresenterImpl<MultipleSearchTwoContract.View, MultipleSearchTwoContract.Model>(view), MultipleSearchTwoContract.Presenter {

    override fun getModel(): MultipleSearchTwoContract.Model {
        return mModel;
    }

    private val mModel by lazy { MultipleSearchTwoModelImpl() }

    /**
     * Name and type are nullable and passed to the model unchanged.
     */
    override fun searchPage(
        name: String?,
        pageNo: Int,
        pageSize: Int,
        type: Int?
    ) {
        model.searchByType(object : CommonObserver<List<Any>>(){
            override fun onData(t: List<Any>) {
               // The results arrive as List<Any>, so the view must handle each item's concrete
               // type itself.
               getView().showSearchResults(t);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },name,pageNo,pageSize,type)
    }

    /**
     * Asks the model for download details of one item and passes the result to the view unchanged.
     */
    override fun loadDownloadInfo(id: String) {
        model.getDownloadInfo(object : CommonObserver<DownloadInfoBeen>(){
            override fun onData(t: DownloadInfoBeen) {
                getView().showDownloadInfo(t);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },id);
    }

    /**
     * Fire-and-forget: the view is told nothing on either success or failure.
     */
    override fun submitSearchTask(params: RQSearchTaskBeen) {
        model.searchTask(object : CommonObserver<Boolean>(){
            override fun onData(data: Boolean) {

            }

            override fun onFailure(errorMsg: String?) {
            }

        },params);
    }

    /**
     * The view receives the Boolean returned by the server; a failed request gives it no callback
     * at all.
     */
    override fun sendToEmail(indexId: String, email: String) {
        model.sendToEmail(object : CommonObserver<Boolean>(){
            override fun onData(data: Boolean) {
                getView().showSendEmailResult(data);
            }

            override fun onFailure(errorMsg: String?) {
            }

        },indexId,email)
    }
}
