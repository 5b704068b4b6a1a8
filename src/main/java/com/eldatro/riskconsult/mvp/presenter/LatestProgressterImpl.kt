package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MultipleBeen
import com.eldatro.riskconsult.mvp.contract.LatestContract
import com.eldatro.riskconsult.mvp.model.LatestModelImpl

class LatestProgressterImpl(view: LatestContract.View) : BasePresenterImpl<LatestContract.View, LatestContract.Model>(view), LatestContract.Presenter {
    override val model get() = mModel
    private val mModel: LatestContract.Model by lazy {
        LatestModelImpl()
    }

    override fun loadLatest(keyword: String?, page: Int, loadType: Int) {
        // Only loadType 1 shows the loader. Other types refresh without it, but every type still
        // reaches hideLoading.
        if(loadType == 1){
            view.showLoading()
        }
        mModel.loadLatestList(object : CommonObserver<BaseListBeen<MultipleBeen>>() {
            // hideLoading runs on both paths so the loader shown for the first page always ends.
            override fun onFailure(message: String?) {
                view.hideLoading()
            }

            override fun onSuccess(t: BaseListBeen<MultipleBeen>) {
                // showLatestList runs before hideLoading, so the records are in place when loading
                // ends.
                view.showLatestList(t.records)
                view.hideLoading()
            }
        }, keyword, page, loadType)
    }
}
