package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleBeen
import com.eldatro.riskconsult.mvp.contract.LatestContract
import com.eldatro.riskconsult.mvp.model.LatestModelImpl

class LatestProgressterImpl(view: LatestContract.View) : BasePresenterImpl<LatestContract.View, LatestContract.Model>(view), LatestContract.Presenter {
    override val mModel: LatestContract.Model by lazy {
        LatestModelImpl()
    }

    override fun loadLatest(keyword: String?, page: Int, loadType: Int) {
        // Only loadType 1 shows the loader. Other types refresh without it, but every type still
        // reaches finishLoad.
        if(loadType == 1){
            view.showLoading()
        }
        mModel.loadLatest(object : CommonObserver<BaseListBeen<MultipleBeen>>() {
            // finishLoad runs on both paths so the refresh or load-more state always ends.
            override fun onError(message: String?) {
                view.finishLoad()
            }

            override fun onSuccess(t: BaseListBeen<MultipleBeen>) {
                // showLatest runs before finishLoad, so the records are in place when loading
                // ends.
                view.showLatest(t.records)
                view.finishLoad()
            }
        }, keyword, page, loadType)
    }
}
