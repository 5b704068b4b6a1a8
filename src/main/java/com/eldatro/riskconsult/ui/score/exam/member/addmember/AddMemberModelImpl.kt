/*
 * Network side of the add-member flow. It creates the Api service lazily through NetManager and
 * passes each request, with the caller's observer, to subscribeOnScheduler from BaseModelImpl.
 */
package com.eldatro.riskconsult.ui.score.exam.member.addmember

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.score.exam.entity.RQInvitationMemberBeen
import com.eldatro.riskconsult.ui.score.exam.entity.SearchMemberBeen
import io.reactivex.Observer

class AddMemberModelImpl : BaseModelImpl<Api>()
    , AddMemberContract.Model {

    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }

    override fun inviteMember(observer: Observer<BaseEntity<Boolean>>, been: RQInvitationMemberBeen) {
        subscribeOnScheduler(observer, api.inviteExamMember(been))
    }

    /**
     * Arguments go in order group code, exam id, page and optional keyword, followed by a fixed
     * page size of 20. The activity compares each page against that size to tell whether more
     * pages remain.
     */
    override fun searchMembers(observer: Observer<BaseEntity<BaseListBeen<SearchMemberBeen>>>, groupCode: String, examId: String, page: Int, keyword: String?) {
        subscribeOnScheduler(observer, api.searchExamMembers(groupCode,
                examId,
                page,
                keyword,
                20))
    }
}
