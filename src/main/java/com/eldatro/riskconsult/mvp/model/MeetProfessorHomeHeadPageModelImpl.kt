/*
 * Wraps three Api calls for a home page of questions: paged loading by user and typeCode,
 * recording listen times, and skipping a question. Each method builds its Observable from the
 * lazily created Api and passes it, with the caller's observer, to subscribeOnScheduler, adding no
 * mapping of its own.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MeetProfessorHomeHeadPageBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen
import com.eldatro.riskconsult.mvp.contract.MeetProfessorHomeHeadPageContract
import io.reactivex.Observer

class MeetProfessorHomeHeadPageModelImpl: BaseModelImpl<Api>(),
    MeetProfessorHomeHeadPageContract.Model {
    override val api by lazy {
        NetManager.getInstance()
            .create(Api::class.java)
    }

    /**
     * The page size is fixed at 20, and typeCode is passed through to the server unchanged.
     */
    override fun loadHeadPages(
        observer: Observer<BaseEntity<BaseListBeen<MeetProfessorHomeHeadPageBeen>>>,
        userId: String,
        typeCode: Int,
        page: Int
    ) {
        subscribeOnScheduler(
            observer,
            api.pageHomeExpertQuestions(userId,typeCode,page,20)
        )
    }
    /**
     * Forwards the VoiceTimesBeen to api.addListenTimes; the observer gets the Boolean-typed
     * response.
     */
    override fun saveVoiceTimes(observer: Observer<BaseEntity<Boolean>>, params: VoiceTimesBeen) {
        subscribeOnScheduler(
            observer,
            api.addListenTimes(params)
        )
    }
    /**
     * Skipping a question is done through api.skip(id). The observer receives the untyped
     * BaseEntity<Any> response.
     */
    override fun skipQuestion(observer: Observer<BaseEntity<Any>>, id: String) {
        subscribeOnScheduler(
            observer,
            api.skip(id)
        )
    }
}
