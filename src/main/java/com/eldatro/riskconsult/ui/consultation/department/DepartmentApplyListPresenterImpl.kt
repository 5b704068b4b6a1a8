/*
 * Connects the department application list view to its model: each view request becomes a model
 * call with an anonymous CommonObserver, whose success and failure callbacks pass results back to
 * the view.
 */
package com.eldatro.riskconsult.ui.consultation.department

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.consultation.entity.DepartmentApplyBeen

class DepartmentApplyListPresenterImpl(
    view: DepartmentApplyListContract.View
) :
    BasePresenterImpl<DepartmentApplyListContract.View, DepartmentApplyListContract.Model>(view),
    DepartmentApplyListContract.Presenter {
    override val model get() = mModel
    /**
     * Built lazily and exposed through model, so both names refer to the same single instance.
     */
    private val mModel by lazy {
        DepartmentApplyListModelImpl()
    }

    /**
     * A failed load keeps the list as it was and shows the server's message; the base observer
     * has already ended the refresh or load-more.
     */
    override fun loadApplyList(type: Int, page: Int) {
        mModel.loadDepartmentApplyList(object :
            CommonObserver<BaseListBeen<DepartmentApplyBeen>>(){
            override fun onFailure(s: String?) {
                view.showError(s)
            }

            override fun onSuccess(t: BaseListBeen<DepartmentApplyBeen>) {
                view.showDepartmentApplyList(t)
            }
        },type,page)
    }

    /**
     * Submits a decision on one application; only a successful result reaches the view, through
     * showDealResult, and a failure calls nothing on the view.
     */
    override fun dealWith(type: Int, diagId: String) {
        mModel.dealWithApply(object :CommonObserver<Boolean>(){
            override fun onFailure(s: String?) {
            }

            override fun onSuccess(t: Boolean) {
                view.showDealResult(t)
            }
        },type,diagId)
    }
}
