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

    override fun loadLatest(categoryCode: String?, category: Int, page: Int) {
        // Only page 1 shows the loader. Other pages load without it, but every page still
        // reaches hideLoading.
        if(page == 1){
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
        }, categoryCode, category, page)
    }
}
