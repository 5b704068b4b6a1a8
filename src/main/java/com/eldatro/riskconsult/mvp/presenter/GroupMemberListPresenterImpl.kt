/*
 * Drives the group member list screen: a search by name and page fills the list, and removing or
 * modifying a member reports back with the row position the caller passed in. Every call goes
 * through one lazily built model. The view is told only of successful responses.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.entity.request.RQModifyMemeberBeen
import com.eldatro.riskconsult.mvp.contract.GroupMemberListContract
import com.eldatro.riskconsult.mvp.model.GroupMemberListModelImpl

class GroupMemberListPresenterImpl(view: GroupMemberListContract.View) : BasePresenterImpl<GroupMemberListContract.View, GroupMemberListContract.Model>(view), GroupMemberListContract.Presenter{
    override val model: GroupMemberListContract.Model by lazy { GroupMemberListModelImpl() }

    /**
     * 搜索成员
     */
    override fun searchMembers(groupCode: String, name: String, page: Int) {
        model.loadMembers(
            object : CommonObserver<BaseListBeen<MemberBeen>>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: BaseListBeen<MemberBeen>) {
                    // Only records reaches the view; the page sent with the request is not
                    // returned, so the view must remember which page it asked for.
                    view.showMembers(t.records)
                }

            },
            groupCode,
            name,
            page
        )
    }

    /**
     *删除群员
     */
    override fun removeMember(params: RQModifyMemeberBeen, position: Int) {
        model.removeMember(
            object : CommonObserver<Boolean>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: Boolean) {
                    // position plays no part in the request; the observer keeps it so the view can
                    // update the row that started the removal.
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
                    view.showModifyResult(t,position)
                }

            },
            params
        )
    }

}
