/*
 * Fetches user info and doctor titles and submits the live sign-in through OnlineApiService,
 * handing each request to subscribeOnScheduler along with the caller's observer. User info is
 * processed before delivery: phone and email are saved through SharedPreferencesHelper and the
 * auth end time is reformatted. Doctor titles are rebuilt into fresh DoctorTitleBeen objects, so
 * the view receives its own list type.
 */
package com.eldatro.riskconsult.ui.online.live.info

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.SharedPreferencesHelper
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.StrSelect
import com.eldatro.riskconsult.entity.commont.UserBeen
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.BooleanResultBeen
import com.eldatro.riskconsult.ui.online.entity.LiveInfoParams

import io.reactivex.Observer

class InfoModelImpl : BaseModelImpl<OnlineApiService>(), InfoContract.Model {
    /**
     * Created once per model, on the first request, through NetManager.
     */
    override val api: OnlineApiService by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }

    override fun fetchUserInfo(observer: Observer<BaseEntity<UserBeen>>) {
        val ob = api.getUserBasicInfo()
                .map {
                    // The saves and formatting happen only when result is non-null; the same
                    // entity is passed on either way.
                    it.result?.apply {
                        SharedPreferencesHelper.saveTelNum(telNum)
                        SharedPreferencesHelper.saveEmail(email)
                        // authEndTime is formatted only when it holds numeric text; a null or
                        // non-numeric value is left as received.
                        authEndTime?.toLongOrNull()?.let { time -> authEndTime = TimeUtils.formatTime(time) }
                    }
                    it
                }
        subscribeOnScheduler(observer, ob)
    }

    override fun signIn(observer: Observer<BaseEntity<BooleanResultBeen>>, params: LiveInfoParams) {
        subscribeOnScheduler(observer, api.signInLiveV2(params))
    }

    override fun fetchDoctorTitles(observer: Observer<BaseEntity<MutableList<DoctorTitleBeen>>>) {
        val observable = api.getDoctorTitles()
                .map {
                    // errMsg and resCode are copied onto a new entity, and a null result yields an
                    // empty list rather than null.
                    val data = BaseEntity<MutableList<DoctorTitleBeen>>()
                    val list = mutableListOf<DoctorTitleBeen>()
                    it.result?.forEach { title ->
                        LogUtils.e("name->${title.name}", "RegisterNextModelImpl")
                        // Example: a title named A with sub-entries x and y becomes
                        // DoctorTitleBeen(name = A), whose list holds StrSelect(x) and
                        // StrSelect(y). InfoActivity later reads each entry's name back as a
                        // second-column item.
                        val doctorTitle = DoctorTitleBeen(name = title.name)
                        val subTitles = mutableListOf<StrSelect>()
                        title.list.forEach { str ->
                            subTitles.add(StrSelect(str))
                        }
                        doctorTitle.list = subTitles
                        list.add(doctorTitle)
                    }
                    data.result = list
                    data.errMsg = it.errMsg
                    data.resCode = it.resCode
                    data
                }
        subscribeOnScheduler(observer, observable)
    }
}
