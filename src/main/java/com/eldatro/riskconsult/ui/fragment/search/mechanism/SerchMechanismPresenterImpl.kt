/*
 * Presenter for the mechanism search that sends keyword and page to SerchMechanismModelImpl and
 * passes the unwrapped result list to the view.
 */
package com.eldatro.riskconsult.ui.fragment.search.mechanism

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBasePresenterImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.MechanismSearchBeen

/**
 *< 搜索-机构 >
 */
 class SerchMechanismPresenterImpl(view: SerchMechanismContract.View) :
         SearchBasePresenterImpl<SerchMechanismContract.View,SerchMechanismContract.Model>(view),
         SerchMechanismContract.Presenter {

    //初始化Model
    override val model: SerchMechanismContract.Model by lazy { SerchMechanismModelImpl()}

    /**
     * The page is handed straight to the model, so callers decide whether a page is the first or a
     * later one.
     */
    fun searchMechanism(keyword: String?,page: Int) {
        model.searchMechanisms(object : CommonObserver<BaseListBeen<MechanismSearchBeen>>(){
            override fun onSuccess(been: BaseListBeen<MechanismSearchBeen>) {
                // The observer is typed on BaseListBeen, so it receives the payload already taken
                // out of the BaseEntity the model emits, and only records reaches the view.
                view.showMechanismResults(been.records)
            }

            override fun onFailure(message: String?) {

            }

        }, keyword, page)
    }
}
