/*
 * Supports inviting users into a group with a paged keyword search for candidate users and a call
 * that adds a chosen user as a member. Both methods pair an Api request with the caller's observer
 * and hand them to the inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.GroupSearchMemberBeen
import com.eldatro.riskconsult.entity.request.RQInvitationMemeberBeen
import com.eldatro.riskconsult.mvp.contract.GroupSearContract
import io.reactivex.Observer

class GroupSearModelImpl: BaseModelImpl<Api>(),
    GroupSearContract.Model {

    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun inviteMember(observer:Observer<BaseEntity<Boolean>>, params:RQInvitationMemeberBeen) {
        subscribeOnScheduler(observer,api.addGroupMember(params))
    }

    override fun searchInvitees(
        observer: Observer<BaseEntity<BaseListBeen<GroupSearchMemberBeen>>>,
        groupCode: String,
        keyWords: String,
        pageNo: Int
    ) {
        // The group code goes with the search, and the page size is fixed at 20.
        subscribeOnScheduler(observer,api.searchUsers(groupCode,keyWords,pageNo,20))
    }
}
