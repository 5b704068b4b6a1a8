/*
 * Saves a new group notice by sending the AddNoticeBeen to the Api and passing the boolean result
 * to the caller's observer through the inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.request.AddNoticeBeen
import com.eldatro.riskconsult.mvp.contract.GroupNoticeSettingContract
import io.reactivex.Observer

class GroupNoticeSettingModelImpl : BaseModelImpl<Api>(),
    GroupNoticeSettingContract.Model{

    /**
     * Built lazily on first use.
     */
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun saveNotice(observer: Observer<BaseEntity<Boolean>>, params: AddNoticeBeen) {
        subscribeOnScheduler(observer,api.addGroupNotice(params))
    }

}
