/*
 * Runs member search for a group: a name and page go to the model's searchMembers and the matching
 * members go to the view. Remove and modify requests return the caller's list position with their
 * Boolean result. The model is built lazily once, and every observer calls the view only from
 * onSuccess.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.entity.request.RQModifyMemeberBeen
import com.eldatro.riskconsult.mvp.contract.GroupMemberSearchContract
import com.eldatro.riskconsult.mvp.model.GroupMemberSearchModelImpl

class GroupMemberSearchPresenterImpl(view: GroupMemberSearchContract.View) : BasePresenterImpl<GroupMemberSearchContract.View, GroupMemberSearchContract.Model>(view), GroupMemberSearchContract.Presenter{
    override val model: GroupMemberSearchContract.Model by lazy { GroupMemberSearchModelImpl() }

    /**
     * 搜索成员
     */
    override fun searchMembers(groupCode: String, name: String, page: Int) {
        model.searchMembers(
            object : CommonObserver<BaseListBeen<MemberBeen>>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: BaseListBeen<MemberBeen>) {
                    // Only the records list is handed over, so the name and page behind these
                    // results are not echoed back and must be kept by the caller.
                    view.showSearchResults(t.records)
                }

            },
            groupCode,
            name,
            page
        )
    }

    /**
     * 删除群员
     */
    override fun removeMember(params: RQModifyMemeberBeen, position: Int) {
        model.removeMember(
            object : CommonObserver<Boolean>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: Boolean) {
                    // The position given to removeMember returns here unchanged, so the view can
                    // match the Boolean result to the row it came from.
                    view.showRemoveResult(t,position)
                }

            },
            params
        )
    }

    /**
     * 设置成员身份 禁言 禁聊
     */
    override fun modifyMember(params: RQModifyMemeberBeen, position: Int) {
        model.modifyMember(
            object : CommonObserver<Boolean>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: Boolean) {
                    // modifyMember pairs its Boolean with the position in the same way, so both
                    // results arrive tied to a list row.
                    view.showModifyResult(t,position)
                }

            },
            params
        )
    }

}
