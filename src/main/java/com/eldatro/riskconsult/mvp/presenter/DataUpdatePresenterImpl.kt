/*
 * Fetches one page of data-update entries through a lazily created model and shows its records on
 * the view. A failed load is ignored, so the view keeps whatever it already displays.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.DataUpdateBeen
import com.eldatro.riskconsult.mvp.contract.DataUpdateContract
import com.eldatro.riskconsult.mvp.model.DataUpdateModelImpl

class DataUpdatePresenterImpl (view: DataUpdateContract.View) : BasePresenterImpl<DataUpdateContract.View, DataUpdateContract.Model>(view),
    DataUpdateContract.Presenter {

    override val model: DataUpdateContract.Model by lazy { DataUpdateModelImpl() }

    /**
     * page is forwarded unchanged, so the caller keeps track of which page comes next.
     */
    override fun loadDataUpdates(page: Int) {
        model.loadDataUpdates(object :CommonObserver<BaseListBeen<DataUpdateBeen>>(){
            override fun onFailure(message: String?) {

            }

            override fun onSuccess(t: BaseListBeen<DataUpdateBeen>) {
                view.showDataUpdates(t.records)
            }

        }, page)
    }

}
