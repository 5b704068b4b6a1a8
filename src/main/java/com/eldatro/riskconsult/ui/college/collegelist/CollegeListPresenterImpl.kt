/*
 * Sits between the list view and CollegeListModelImpl: the view asks for a page number, the model
 * fetches it, and an observer made for each request calls back into the view.
 */
package com.eldatro.riskconsult.ui.college.collegelist

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen

class CollegeListPresenterImpl(view: CollegeListContract.View) : BasePresenterImpl<CollegeListContract.View,CollegeListContract.Model>(view),CollegeListContract.Presenter{

    /**
     * The model is created on first use and kept for the presenter's lifetime.
     */
    private val modelLazy by lazy { CollegeListModelImpl() }
    override val model: CollegeListContract.Model get() = modelLazy

    /**
     * Loads one page and passes a successful result straight to the view; a failure shows the
     * server's message.
     */
    override fun requestPage(current: Int) {
        model.loadCollegeList(object : CommonObserver<BaseListBeen<CollegeHomeBeen.CollegeBeen>>(){
            override fun onFailure(message: String?) { view.showError(message) }

            override fun onSuccess(t: BaseListBeen<CollegeHomeBeen.CollegeBeen>) {
                // The page number is passed through unchanged; the view works out the next page
                // from the result.
                view.showCollegeList(t)
            }
        },current)
    }
}
