/*
 * Fetches one message's details for the presenter. The Api client is created lazily through
 * NetManager on first use, and fetchMsgDetails hands the getFeedbackDetail(id) request and the
 * caller's observer to subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.mine.message.details

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MsgDetailsBeen

import io.reactivex.Observer

class MsgDetailsModelImpl : BaseModelImpl<Api>()
        , MsgDetailsContract.Model {
    override val api : Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun fetchMsgDetails(observer: Observer<BaseEntity<MsgDetailsBeen>>, id: String) {
        subscribeOnScheduler(observer, api.getFeedbackDetail(id))
    }
}
