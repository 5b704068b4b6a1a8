/*
 * Links the view to the model. Each loadList call builds a new observer and passes it to the model
 * together with the college id and page. The model is created on first access of `model`. The
 * presenter keeps no page state of its own.
 */
package com.eldatro.riskconsult.ui.college.aspect.list

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.AspectWeekBeen

class AspectWeekListPresenterImpl(view: AspectWeekListContract.View)
    : BasePresenterImpl<AspectWeekListContract.View, AspectWeekListContract.Model>(view), AspectWeekListContract.Presenter{

    private val mModel by lazy { AspectWeekListModelImpl() }

    override val model: AspectWeekListContract.Model get() {
        return mModel
    }

    /**
     * Only the records of the reply reach the view. A failure shows the server's message.
     */
    override fun loadList(collegeId: String, current: Int){
        model.loadAspectWeekPage(object: CommonObserver<BaseListBeen<AspectWeekBeen>>(){
            override fun onSuccess(t: BaseListBeen<AspectWeekBeen>) {
                view.showAspectWeekList(t.records)
            }

            // The activity advances `current` only in showAspectWeekList, so after a failure the
            // next refresh or load-more asks for the same page again.
            override fun onFailure(message: String?) { view.showError(message) }
        }, collegeId, current)
    }
}
