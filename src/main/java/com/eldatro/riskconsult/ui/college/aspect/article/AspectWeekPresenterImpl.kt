/*
 * Requests one page of a week's aspect list for a college through the model and passes the page's
 * records to the view. The model is created lazily on first use, and this presenter does nothing
 * when the request fails.
 */
package com.eldatro.riskconsult.ui.college.aspect.article

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.AspectWeekListBeen

class AspectWeekPresenterImpl(view: AspectWeekContract.View):
    BasePresenterImpl<AspectWeekContract.View, AspectWeekContract.Model>(view)
    ,AspectWeekContract.Presenter{
    override val model: AspectWeekContract.Model by lazy { AspectWeekModelImpl() }

    override fun loadAspectWeek(collegeId: String, week: String, current: Int){
        model.loadAspectWeekDetail(
            object :
                BasePresenterImpl<AspectWeekContract.View, AspectWeekContract.Model>.CommonObserver<BaseListBeen<AspectWeekListBeen>>() {
                override fun onSuccess(been: BaseListBeen<AspectWeekListBeen>) {
                    // Only the records of the page reach the view; any other fields of the page
                    // wrapper are dropped.
                    view.showAspectWeekDetail(been.records)
                }

                // Failures are ignored here
                override fun onFailure(message: String?) {}
            },
            collegeId, week, current
        )
    }
}
