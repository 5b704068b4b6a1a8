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

    override fun getModel(): DownloadContract.Model = modelLazy.value

    override fun search(keyword: String) {
        mView.showLoading()
        // Failures are ignored, so the loading indicator shown above is not hidden by this
        // presenter when a search fails.
        getModel().search(object : CommonObserver<List<Bo>>(){
            override fun onSuccess(t: List<Bo>) {
                mView.showSearchResult(t)
            }

            override fun onFailed(failedMsg: String?) {

            }

        },keyword)
    }

    override fun getDownloadInfo(data: Bo) {
        getModel().getDownloadInfo(object : CommonObserver<DownloadInfoBeen>(){
            override fun onSuccess(t: DownloadInfoBeen) {
                // The clicked item is passed back with the cost info so the view knows which
                // result it concerns.
                mView.showDownloadInfo(t,data)
            }

            override fun onFailed(failedMsg: String?) {
            }
        },data.id)
    }

    /**
     * indexId and email are forwarded unchanged, and the Boolean result goes straight to the view.
     */
    override fun sendToEmail(indexId: String,email:String) {
        getModel().sendToEmail(object : CommonObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                mView.sendEmailResult(t)
            }

            override fun onFailed(failedMsg: String?) {

            }

        },indexId,email)
    }
}
