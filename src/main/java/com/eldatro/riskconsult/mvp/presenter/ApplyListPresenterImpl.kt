/*
 * Loads the pending join requests for a group page by page, and approves or rejects selected
 * requests, reporting each outcome to the view. The position argument is never sent to the model;
 * it comes back with the server's boolean so the view can update the matching list row. The
 * failure callbacks are empty, so a failed call leaves the view unchanged.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.mvp.contract.ApplyListContract
import com.eldatro.riskconsult.mvp.model.ApplyListModelImpl

class ApplyListPresenterImpl (view: ApplyListContract.View) : BasePresenterImpl<ApplyListContract.View, ApplyListContract.Model>(view), ApplyListContract.Presenter {

    override val model: ApplyListContract.Model by lazy { ApplyListModelImpl() }

    override fun loadMembers(groupCode: String, page: Int) {
        model.loadApplyList(object :CommonObserver<BaseListBeen<MemberBeen>>(){
            override fun onFailure(message: String?) {}

            override fun onSuccess(t: BaseListBeen<MemberBeen>) {
                view.showApplyList(t.records)
            }

        }, groupCode, page)
    }

    /**
     * A false result still reaches onAgreeResult; only a failed call is dropped.
     */
    override fun approveMembers(params: List<String>, position: Int) {
        model.agreeApply(object :CommonObserver<Boolean>(){
            override fun onFailure(message: String?) {}

            override fun onSuccess(t: Boolean) {
                view.onAgreeResult(t, position)
            }

        }, params)
    }

    override fun rejectMembers(params: List<String>, position: Int) {
        model.rejectApply(object :CommonObserver<Boolean>(){
            override fun onFailure(message: String?) {}

            override fun onSuccess(t: Boolean) {
                view.onRejectResult(t, position)
            }

        }, params)
    }

}
