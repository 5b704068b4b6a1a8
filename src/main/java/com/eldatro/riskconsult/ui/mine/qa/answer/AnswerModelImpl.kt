/*
 * Supplies the network calls for the answer screen. Both methods take a request from the lazily
 * created Api service and hand it, together with the caller's observer, to subscribeOnScheduler
 * from the base model. fetchMyAnswers always asks for pages of 20, which is the size
 * AnswerFragment uses to decide whether more pages remain.
 */
package com.eldatro.riskconsult.ui.mine.qa.answer

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MyAnswerBeen
import com.eldatro.riskconsult.entity.request.VoiceTimesBeen

import io.reactivex.Observer

class AnswerModelImpl : BaseModelImpl<Api>()
    ,AnswerContract.Model{

    override val api: Api by lazy { NetManager.getInstance().createService(Api::class.java) }

    override fun submitVoiceTimes(observer: Observer<BaseEntity<Boolean>>, params: VoiceTimesBeen) {
        subscribeOnScheduler(observer,api.addListenTimes(params))
    }

    override fun fetchMyAnswers(observer: Observer<BaseEntity<BaseListBeen<MyAnswerBeen>>>, current: Int) {
        subscribeOnScheduler(observer,api.pageMyAnswers(current,20))
    }

}
