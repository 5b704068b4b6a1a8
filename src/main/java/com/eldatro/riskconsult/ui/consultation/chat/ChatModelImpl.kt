/*
 * Fetches chat room details through the consultation API. The API proxy is built lazily from
 * NetManager on first use, and each load hands the caller's observer and the request to
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.ui.consultation.chat

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.consultation.ConsultationApi
import com.eldatro.riskconsult.ui.consultation.entity.ChatRoomInfo
import io.reactivex.Observer

class ChatModelImpl : BaseModelImpl<ConsultationApi>(), ChatContract.Model {
    override val api: ConsultationApi by lazy {
        NetManager.getInstance().create(ConsultationApi::class.java)
    }

    override fun loadChatRoomInfo(observer: Observer<BaseEntity<ChatRoomInfo>>, id: String) = subscribeOnScheduler(observer, api.getChatRoomInfo(id))
}
