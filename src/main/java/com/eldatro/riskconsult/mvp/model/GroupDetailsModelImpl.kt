/*
 * Forwards group-related requests to Api and passes each response, unchanged, to the caller's
 * Observer through the base class's subscribeOnScheduler. The requests cover group details, the
 * caller's own info in the group, a short member listing, member ranks, the activity score,
 * leaving the group and changing it. Every method except modifyGroup is keyed by groupCode, and no
 * method keeps state between calls.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.GroupDetailsBeen
import com.eldatro.riskconsult.entity.commont.GroupMemberRankBeen
import com.eldatro.riskconsult.entity.commont.GroupMyInfoBeen
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.entity.request.RQGroupNoticeBeen
import com.eldatro.riskconsult.mvp.contract.GroupDetailsContract
import io.reactivex.Observer

class GroupDetailsModelImpl : BaseModelImpl<Api>(),GroupDetailsContract.Model {

    /**
     * Created from NetManager's instance on first use and reused afterwards.
     */
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadGroupMembers(
        observer: Observer<BaseEntity<BaseListBeen<MemberBeen>>>,
        groupCode: String
    ) {
        // The arguments after groupCode are fixed at 1, 5 and null, so each call sends the same
        // request for a given group.
        subscribeOnScheduler(observer, api.searchGroupMembers(groupCode,1,5,null))
    }

    override fun addActiveScore(observer: Observer<BaseEntity<Boolean>>, groupCode: String) {
        subscribeOnScheduler(observer, api.addActiveScore(groupCode))
    }

    override fun loadMyGroupInfo(
        observer: Observer<BaseEntity<GroupMyInfoBeen>>,
        groupCode: String
    ) {
        subscribeOnScheduler(observer, api.getMyGroupInfo(groupCode))
    }

    override fun exitGroup(observer: Observer<BaseEntity<Boolean>>, groupCode: String) {
        // Nothing in this model changes after leaving; the observer decides what to do with the
        // Boolean result.
        subscribeOnScheduler(observer, api.signOutGroup(groupCode))
    }

    /**
     * Sent through api.modifyGroup, so it travels as a group modification built from
     * params.
     */
    override fun modifyGroup(
        observer: Observer<BaseEntity<Boolean>>,
        params: RQGroupNoticeBeen
    ) {
        subscribeOnScheduler(observer, api.modifyGroup(params))
    }

    override fun loadMemberRank(
        observer: Observer<BaseEntity<BaseListBeen<GroupMemberRankBeen>>>,
        groupCode: String,
        page: Int
    ) {
        // Only page comes from the caller; the third argument is fixed at 20, as in the cities
        // request in FounExpertModelImpl.
        subscribeOnScheduler(observer, api.pageMemberRanks(groupCode,page,20))
    }

    override fun loadGroupDetails(
        observer: Observer<BaseEntity<GroupDetailsBeen>>,
        groupCode: String
    ) {
        subscribeOnScheduler(observer, api.getGroupDetails(groupCode))
    }
}
