/*
 * Mirrors MeetProfessorHomeHeadPageModelImpl, but pages through api.pageHomeOwnQuestions and
 * shares its listen-time and skip calls. All three methods pass their Observable straight to
 * subscribeOnScheduler without mapping.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeHeadPageBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.mvp.contract.MeetProfessorHomeReplyContract
import io.reactivex.Observer

class MeetProfessorHomeReplyModelImpl: BaseModelImpl<Api>(),
    MeetProfessorHomeReplyContract.Model {
    override val api by lazy {
        NetManager.getInstance()
            .create(Api::class.java)
    }
    override fun saveVoiceTimes(observer: Observer<BaseEntity<Boolean>>, params: VoiceTimesBeen) {
        subscribeOnScheduler(
            observer,
            api.addListenTimes(params)
        )
    }
    /**
     * Unlike loadHeadPages, no user id is sent, only typeCode, page and a fixed size of 20.
     */
    override fun loadReplyPages(observer: Observer<BaseEntity<BaseListBeen<MeetProfessorHomeHeadPageBeen>>>,typeCode: Int,page: Int) {
        subscribeOnScheduler(
            observer,
            api.pageHomeOwnQuestions(typeCode,page,20)
        )
    }
    override fun skipQuestion(observer: Observer<BaseEntity<Any>>, id: String) {
        subscribeOnScheduler(
            observer,
            api.skip(id)
        )
    }
}
