/*
 * Connects the expert search view to its model. searchExperts asks the lazily built
 * SerchExpertModelImpl for one page and passes the records of a successful response to the view's
 * showExpertResults.
 */
package com.eldatro.riskconsult.ui.fragment.search.expert

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.searchbase.SearchBasePresenterImpl
import com.eldatro.riskconsult.ui.fragment.search.entity.ExpertSearchBeen

class SerchExpertPresenterImpl(
    view: SerchExpertContract.View
) :
    SearchBasePresenterImpl<SerchExpertContract.View,SerchExpertContract.Model>(view),
    SerchExpertContract.Presenter{
    override val model: SerchExpertContract.Model by lazy {
        SerchExpertModelImpl()
    }

    override fun searchExperts(keyword: String?, page: Int) {
        // CommonObserver is typed on the inner BaseListBeen, so onSuccess receives the list
        // payload rather than the whole BaseEntity.
        model.searchExperts(object : CommonObserver<BaseListBeen<ExpertSearchBeen>>(){
            override fun onSuccess(been: BaseListBeen<ExpertSearchBeen>) {
                view.showExpertResults(been.records)
            }

            override fun onFailure(msg: String?) {
                // errors are ignored here
            }
        },keyword,page)
    }
}
