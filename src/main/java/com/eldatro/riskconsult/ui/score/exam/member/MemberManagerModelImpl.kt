/*
 * Supplies the member screen's network calls through an Api service that NetManager creates
 * lazily. Each call passes the caller's observer and the request to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.score.exam.member

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.ExamMemberBeen

import io.reactivex.Observer

class MemberManagerModelImpl :BaseModelImpl<Api>(),MemberManagerContract.Model{
    private val mApi: Api by lazy { NetManager.getInstance().create<Api>(Api::class.java) }
    override val api: Api get() = mApi

    override fun loadMembers(
        observer: Observer<BaseEntity<BaseListBeen<ExamMemberBeen>?>>,
        examId: String,
        groupCode: String,
        current: Int,
        keyword: String?
    ) {
        // The page size is fixed at 20, and the activity compares each reply's size against this
        // to decide whether more pages remain.
        subscribeOnScheduler(observer, api.pageExamMembers(examId, groupCode, current, keyword, 20))
    }

    override fun deleteMember(observer: Observer<BaseEntity<Boolean?>>, id: String) {
        // The endpoint takes a list of ids, so the single id is wrapped in a one-element list.
        subscribeOnScheduler(observer, api.deleteExamMembers(listOf(id)))
    }
}
