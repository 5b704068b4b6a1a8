/*
 * Connects the download view to its model. Each method starts one model request with an anonymous
 * CommonObserver and passes the success value to the matching view method. A search calls
 * showLoading before the request is sent. The model is created on first use and reused.
 */
package com.eldatro.riskconsult.ui.download

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.Bo
import com.eldatro.riskconsult.entity.commont.DownloadInfoBeen

class DownloadPresenterImpl(view: DownloadContract.View) :
    BasePresenterImpl<DownloadContract.View, DownloadContract.Model>(view),
    DownloadContract.Presenter {

    private val modelLazy = lazy {
        DownloadModelImpl()
    }

    override val model: DownloadContract.Model get() = modelLazy.value

    override fun search(keyword: String) {
        view.showLoading()
        model.loadDownloadList(object : CommonObserver<List<Bo>>(){
            override fun onSuccess(t: List<Bo>) {
                view.showDownloadList(t)
            }

            override fun onFailure(failedMsg: String?) {

            }

        },keyword)
    }

    /**
     * The chosen Bo's id is used as the indexId for the cost check. The same Bo is passed back
     * with the result so the view knows which row the info belongs to.
     */
    override fun getDownloadInfo(data: Bo) {
        model.loadDownloadInfo(object : CommonObserver<DownloadInfoBeen>(){
            override fun onSuccess(t: DownloadInfoBeen) {
                view.showDownloadInfo(t,data)
            }

            override fun onFailure(failedMsg: String?) {
            }
        },data.id)
    }

    /**
     * The email and indexId go unchanged to requestDownload, and the view receives the Boolean
     * result.
     */
    override fun sendToEmail(indexId: String,email:String) {
        model.requestDownload(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                view.onDownloadResult(t)
            }

            override fun onFailure(failedMsg: String?) {

            }

        },indexId,email)
    }
}
