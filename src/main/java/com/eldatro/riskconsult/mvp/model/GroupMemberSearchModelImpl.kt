/*
 * Serves a member search within a group, offering the same edit and remove calls as the member
 * list model plus a paged name search. Each method pairs one Api request with the caller's
 * observer and passes both to the inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.entity.request.RQModifyMemeberBeen
import com.eldatro.riskconsult.mvp.contract.GroupMemberSearchContract
import io.reactivex.Observer

class GroupMemberSearchModelImpl: BaseModelImpl<Api>(),
    GroupMemberSearchContract.Model {

    /**
     * Created on first access and kept for this instance's later calls.
     */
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

    override fun searchMembers(
        observer: Observer<BaseEntity<BaseListBeen<MemberBeen>>>,
        groupCode: String,
        name: String,
        pageNo: Int
    ) {
        // Pages hold 20 members, and name is passed last to the Api.
        subscribeOnScheduler(observer,api.searchGroupMembers(groupCode,pageNo,20,name))
    }

}
