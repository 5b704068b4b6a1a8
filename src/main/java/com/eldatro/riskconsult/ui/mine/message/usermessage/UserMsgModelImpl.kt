/*
 * Requests one page of user feedback messages, 20 per page, and subscribes the caller's observer
 * to it through subscribeOnScheduler. Before every request, not only the first page, it saves the
 * current time in milliseconds as a string under lastMsgTime.
 */
package com.eldatro.riskconsult.ui.mine.message.usermessage

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.UserMsgBeen
import io.reactivex.Observer

class UserMsgModelImpl : BaseModelImpl<Api>(), UserMsgContract.Model {
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }
    override fun fetchUserMsgs(observer: Observer<BaseEntity<BaseListBeen<UserMsgBeen>>>,page:Int) {
        val time = System.currentTimeMillis()//获取系统当前时间
        val sp:SharedPrefUtil = SharedPrefUtil.open("SharedPreferences_yszk")
        sp.putString("lastMsgTime",time.toString())
        // 20 is the count the fragment compares against when it decides whether more pages exist.
        subscribeOnScheduler(observer,api.pageUserFeedback(page,20))
    }
}
