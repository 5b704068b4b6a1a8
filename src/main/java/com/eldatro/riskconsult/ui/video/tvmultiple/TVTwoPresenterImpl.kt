/*
 * Connects the view to TVTwoModelImpl. loadList passes its filters and page number to the model
 * with an observer. On success that observer gives the view only the page's records, and on
 * failure it passes the message to showError.
 */
package com.eldatro.riskconsult.ui.video.tvmultiple

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.TVContentBeen

class TVTwoPresenterImpl(view: TVTwoContract.View):
    BasePresenterImpl<TVTwoContract.View, TVTwoContract.Model>(view), TVTwoContract.Presenter{

    override val model get() = mModel
    private val mModel: TVTwoContract.Model by lazy {
        TVTwoModelImpl()
    }

    override fun loadList(typeId: String?, descCode: Int?, key: String?, current: Int) {
        mModel.searchVideos(object : CommonObserver<BaseListBeen<TVContentBeen>>() {
            override fun onSuccess(t: BaseListBeen<TVContentBeen>) {
                view.showSearchResults(t.records)
            }

            override fun onFailure(msg: String?) {
                view.showError(msg)
            }
        },typeId,descCode,key,current)
    }
}
