/*
 * Handles inviting people into a group: a fuzzy keyword search by page lists candidates, and
 * inviting one of them reports the outcome together with its list position. Both calls go through
 * one lazily built model, and the view is updated only from onSuccess.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.GroupSearchMemberBeen
import com.eldatro.riskconsult.entity.request.RQInvitationMemeberBeen
import com.eldatro.riskconsult.mvp.contract.GroupSearContract
import com.eldatro.riskconsult.mvp.model.GroupSearModelImpl

class GroupSearPresenterImpl(view: GroupSearContract.View) : BasePresenterImpl<GroupSearContract.View, GroupSearContract.Model>(view), GroupSearContract.Presenter{
    override val model: GroupSearContract.Model by lazy { GroupSearModelImpl() }

    /**
     * 模糊搜索成员
     */
    override fun searchMembers(groupCode: String, keyWords: String, page: Int) {
        model.searchInvitees(
            object : CommonObserver<BaseListBeen<GroupSearchMemberBeen>>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: BaseListBeen<GroupSearchMemberBeen>) {
                    // Candidates are shown from records alone, so the keywords and page are not
                    // echoed back and must be kept by the caller.
                    view.showInviteeList(t.records)
                }

            },
            groupCode,
            keyWords,
            page
        )
    }

    /**
     * 邀请成员进群
     */
    override fun inviteMember(params: RQInvitationMemeberBeen, position: Int) {
        model.inviteMember(
            object : CommonObserver<Boolean>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: Boolean) {
                    // position is not passed to the model; the observer keeps it so the invite
                    // result can be tied to the invitee's row in the view.
                    view.showInviteResult(t, position)
                }

            },
            params
        )
    }

}
