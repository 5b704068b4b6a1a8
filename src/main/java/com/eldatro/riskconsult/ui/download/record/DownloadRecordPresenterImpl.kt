/*
 * Connects the activity to the model. loadRecords asks the model for a page, and on success passes
 * the page's records list to the view's showRecords. On failure it only writes a log entry, so the
 * view receives nothing.
 */
package com.eldatro.riskconsult.ui.download.record

import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.download.entity.DownloadRecordBeen

class DownloadRecordPresenterImpl(view: DownloadRecordContract.View)
    : BasePresenterImpl<DownloadRecordContract.View,DownloadRecordContract.Model>(view)
        ,DownloadRecordContract.Presenter{

    private val mModel by lazy { DownloadRecordModelImpl() }

    override val model: DownloadRecordContract.Model get() = mModel

    fun loadRecords(page: Int){
        mModel.loadRecords(object : CommonObserver<BaseListBeen<DownloadRecordBeen>>(){
            override fun onFailure(error: String?) {
                LogUtils.e("onFail","DownloadRecordPresenterImpl")
            }

            override fun onSuccess(t: BaseListBeen<DownloadRecordBeen>) {
                view.showRecords(t.records)
            }
        },page)
    }
}
