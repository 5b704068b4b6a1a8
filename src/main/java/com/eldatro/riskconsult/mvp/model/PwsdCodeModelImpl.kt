/*
 * Requests a verification code for a phone number and submits a password change. Both pass the Api
 * call and the observer to subscribeOnScheduler in BaseModelImpl.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.request.RqModifyPwsd
import com.eldatro.riskconsult.mvp.contract.PwsdCodeContract
import io.reactivex.Observer

class PwsdCodeModelImpl : BaseModelImpl<Api>(), PwsdCodeContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    /**
     * phoneNumber goes to getResetCode unchanged, and the code's result reaches the observer as a
     * String inside BaseEntity.
     */
    override fun requestVerifyCode(observer: Observer<BaseEntity<String>>, phoneNumber: String) {
        subscribeOnScheduler(observer, api.getResetCode(phoneNumber))
    }

    override fun modifyPassword(observer: Observer<BaseEntity<Any>>, data: RqModifyPwsd) {
        subscribeOnScheduler(observer, api.modifyPassword(data))
    }
}
