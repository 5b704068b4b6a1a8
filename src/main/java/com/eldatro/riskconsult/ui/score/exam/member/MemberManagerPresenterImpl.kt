/*
 * Passes member-list and delete requests from the view to a lazily created model and returns each
 * successful result to the view. A successful list load hands over only the records of that page.
 * A successful delete hands over the server's boolean together with the position the caller
 * supplied.
 */
package com.eldatro.riskconsult.ui.score.exam.member

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamMemberBeen

class MemberManagerPresenterImpl(view: MemberManagerContract.View)
    : BasePresenterImpl<MemberManagerContract.View,MemberManagerContract.Model>(view)
    , MemberManagerContract.Presenter{

    override val model get() = mModel
    private val mModel: MemberManagerContract.Model by lazy { MemberManagerModelImpl() }

    /**
     * page, keyword and the ids go to the model unchanged, and showMembers receives one page of
     * records, so the view decides whether to replace or append.
     */
    override fun loadMembers(examId: String, groupCode: String, page: Int, keyword: String?) {
        mModel.loadMembers(object : CommonObserver<BaseListBeen<ExamMemberBeen>>() {
            override fun onSuccess(been: BaseListBeen<ExamMemberBeen>) {
                view.showMembers(been.records)
            }

            // failures are silently ignored
            override fun onFailure(msg: String?) {}
        },examId,groupCode,page,keyword)
    }

    /**
     * The model only gets the id; the position is kept in the observer and sent back, so the view
     * knows which row to drop.
     */
    override fun deleteMember(id: String, position: Int) {
        mModel.deleteMember(object : CommonObserver<Boolean>(){
            override fun onSuccess(success: Boolean) {
                view.onDeleteResult(success,position)
            }

            // failures are silently ignored
            override fun onFailure(msg: String?) {}
        },id)
    }
}
