/*
 * Supplies the profile screen's server data: each method builds an Api request and passes it with
 * the caller's Observer to subscribeOnScheduler from BaseModelImpl. The Api proxy is created
 * through NetManager on first use and reused afterwards. The user-info response is rewritten
 * before delivery: contact fields are cached and the auth end time becomes display text. The
 * feedback check first reads a stored timestamp and sends it as the request argument.
 */
package com.eldatro.riskconsult.ui.mine

import android.text.TextUtils
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.SharedPrefUtil
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.UserBeen
import io.reactivex.Observer

class MineModelImpl : BaseModelImpl<Api>(), MineContract.Model {
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }

    /**
     * Requests the count with a null argument and returns the subscription result directly.
     */
    override fun fetchFansCount(observer: Observer<BaseEntity<String>>) = subscribeOnScheduler(observer,api.getFansCount(null))

    override fun fetchUserInfo(observer: Observer<BaseEntity<UserBeen>>) {
        // caches the user's contact data and formats the auth end time for display
        val ob = api.getUserV2().map {
            it.apply {
                result?.apply {
                    SharedPreferencesHelper.saveTelNum(telNum)
                    SharedPreferencesHelper.saveEmail(email)
                    SharedPreferencesHelper.saveRealName(realName)
                    // Overwrites the raw millisecond string in place with formatted text, so the
                    // observer only sees display text. A non-numeric value is left as received.
                    authEndTime.toLongOrNull()?.let { time -> authEndTime = TimeUtils.formatTime(time) }
                }
            }
        }
        subscribeOnScheduler(observer, ob)
    }

    override fun checkNewFeedback(observer: Observer<BaseEntity<Boolean>>) {
        val storedTime = SharedPrefUtil.open("SharedPreferences_yszk").getString("lastMsgTime")
        // When no lastMsgTime has been saved yet, "0" is sent, so the server is asked about
        // feedback since time zero.
        val lastMsgTime = if (TextUtils.isEmpty(storedTime)) "0" else storedTime
        val lastTime = if (TextUtils.isEmpty(lastMsgTime)) System.currentTimeMillis().toString() else lastMsgTime
        subscribeOnScheduler(observer,api.checkFeedbackNew(lastTime))
    }

    /**
     * Follow count uses the same pattern as the fans count, with a null argument.
     */
    override fun fetchFollowCount(observer: Observer<BaseEntity<String>>) = subscribeOnScheduler(observer,api.getFocusCount(null))
}
