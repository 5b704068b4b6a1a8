/*
 * Bridges the group details screen to its model: each method gives the model an anonymous
 * CommonObserver plus the group code or request body, and onSuccess pushes the result into the
 * matching view method. Every onFailure here is empty, so the view changes only when a request
 * succeeds. No state is kept between calls except the lazily built model, and the methods do not
 * depend on being called in any order.
 */
package com.eldatro.riskconsult.mvp.presenter

import com.dratetix.lib_common.entity.BaseListBeen
import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.entity.commont.GroupDetailsBeen
import com.eldatro.riskconsult.entity.commont.GroupMemberRankBeen
import com.eldatro.riskconsult.entity.commont.GroupMyInfoBeen
import com.eldatro.riskconsult.entity.commont.MemberBeen
import com.eldatro.riskconsult.entity.request.RQGroupNoticeBeen
import com.eldatro.riskconsult.mvp.contract.GroupDetailsContract
import com.eldatro.riskconsult.mvp.model.GroupDetailsModelImpl

class GroupDetailsPresenterImpl(view: GroupDetailsContract.View) : BasePresenterImpl<GroupDetailsContract.View, GroupDetailsContract.Model>(view), GroupDetailsContract.Presenter{
    /**
     * Kotlin's lazy delegate builds the model on first access, so it exists only once a load or
     * action method runs, and that one instance serves every later call.
     */
    override val model: GroupDetailsContract.Model by lazy { GroupDetailsModelImpl() }

    /**
     * 加载群聊详细信息
     */
    override fun loadGroupDetails(groupCode: String) {
        model.loadGroupDetails(
            object : CommonObserver<GroupDetailsBeen>(){
                // Nothing is done here, so a failed details request leaves whatever the view
                // already showed in place.
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: GroupDetailsBeen) {
                    view.showGroupDetails(t)
                }

            },
            groupCode
        )
    }

    /**
     * 加载群成员列表
     */
    override fun loadMembers(groupCode: String) {
        model.loadGroupMembers(
            object : CommonObserver<BaseListBeen<MemberBeen>>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: BaseListBeen<MemberBeen>) {
                    // The whole list wrapper is forwarded, unlike loadMemberRank, which hands the
                    // view only its records.
                    view.showGroupMembers(t)
                }
            },
            groupCode
        )
    }

    /**
     * 加载我的群聊信息
     */
    override fun loadMyInfo(groupCode: String) {
        model.loadMyGroupInfo(
            object : CommonObserver<GroupMyInfoBeen>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: GroupMyInfoBeen) {
                    view.showMyGroupInfo(t)
                }
            },
            groupCode
        )
    }

    /**
     * 退群
     */
    override fun exitGroup(groupCode: String) {
        model.exitGroup(
            object : CommonObserver<Boolean>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: Boolean) {
                    // The model's Boolean goes to the view unchanged, so reacting to a false
                    // result is left to the view.
                    view.showExitResult(t)
                }
            },
            groupCode
        )
    }

    /**
     * 修改群信息（展示人数）
     */
    override fun modifyGroup(params: RQGroupNoticeBeen) {
        model.modifyGroup(
            object : CommonObserver<Boolean>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: Boolean) {
                    view.showModifyResult(t)
                }
            },
            params
        )
    }

    /**
     * 排行榜排名
     */
    override fun loadMemberRank(groupCode: String, page: Int) {
        // page is passed through unchanged, and this presenter puts no range on it.
        model.loadMemberRank(
            object : CommonObserver<BaseListBeen<GroupMemberRankBeen>>(){
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(t: BaseListBeen<GroupMemberRankBeen>) {
                    // Only records is passed on and the wrapper's other fields stop here, so the
                    // caller must track which page it asked for.
                    view.showMemberRank(t.records)
                }
            },
            groupCode,
            page
        )
    }

    /**
     * 增加活跃积分
     */
    override fun addActiveScore(groupCode: String) {
        model.addActiveScore(
            object : CommonObserver<Boolean>(){
                override fun onFailure(message: String?) {
                }

                // The result is not forwarded, so adding active score never updates the view,
                // whether it succeeds or fails.
                override fun onSuccess(t: Boolean) {
                }

            },
            groupCode
        )
    }
}
