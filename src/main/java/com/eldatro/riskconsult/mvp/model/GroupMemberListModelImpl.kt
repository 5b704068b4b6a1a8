/*
 * Backs a group member list with server calls to edit a member, remove a member and load members
 * page by page. Each method wraps one Api request together with the caller's observer and passes
 * both to the inherited subscribeOnScheduler, so results reach the observer rather than being
 * returned.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.entity.request.RQModifyMemeberBeen
import com.eldatro.riskconsult.mvp.contract.GroupMemberListContract
import io.reactivex.Observer

class GroupMemberListModelImpl: BaseModelImpl<Api>(),
    GroupMemberListContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun modifyMember(
        observer: Observer<BaseEntity<Boolean>>,
        params: RQModifyMemeberBeen
    ) {
        subscribeOnScheduler(observer,api.modifyGroupMember(params))
    }

    override fun removeMember(
        observer: Observer<BaseEntity<Boolean>>,
        params: RQModifyMemeberBeen
    ) {
        subscribeOnScheduler(observer,api.removeGroupMember(params))
    }

    override fun loadMembers(
        observer: Observer<BaseEntity<BaseListBeen<MemberBeen>>>,
        groupCode:String,
        name:String,
        pageNo: Int
    ) {
        // Page size is fixed at 20, and the Api takes pageNo before it, with the name filter last.
        subscribeOnScheduler(observer,api.searchGroupMembers(groupCode,pageNo,20,name))
    }

}
