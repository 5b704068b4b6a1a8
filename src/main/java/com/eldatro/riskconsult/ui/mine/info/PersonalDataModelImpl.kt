/*
 * Model for the personal data screen: each fetch builds an RxJava Observable from the Api and
 * hands it, with the caller's observer, to subscribeOnScheduler. Some responses are reshaped on
 * the way. The user's authEndTime is formatted, a successful profile update is followed by a
 * second fetch marked as modified, and doctor titles are rebuilt with their entries wrapped as
 * StrSelect. Each reshaped response still carries a resCode and errMsg, so the caller can check
 * the server's status.
 */
package com.eldatro.riskconsult.ui.mine.info

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.DeparmentBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.FaceBeen
import com.eldatro.riskconsult.entity.commont.HeadBeen
import com.eldatro.riskconsult.entity.commont.StrSelect
import com.eldatro.riskconsult.entity.commont.UserBeen
import io.reactivex.Observable
import io.reactivex.Observer

class PersonalDataModelImpl : BaseModelImpl<Api>(), PersonalDataContract.Model {
    /**
     * Built once on first use from the NetManager instance and reused by every fetch in this
     * model.
     */
    override val api: Api by lazy {
        NetManager.getInstance()
            .create(Api::class.java)
    }

    override fun fetchUserInfo(observer: Observer<BaseEntity<UserBeen>>) {
        // authEndTime arrives as a numeric string and is replaced with formatted text before it
        // reaches the observer; a non-numeric value is left as received.
        val ob = api.userV2.map { entity ->
            entity.result?.run {
                authEndTime.toLongOrNull()?.let { time -> authEndTime = TimeUtils.formatTime(time) }
            }
            // The same entity object is returned after being changed in place, and a null result
            // passes through untouched. For example, a value such as abc stays abc, while a
            // numeric string becomes the output of TimeUtils.formatTime.
            entity
        }
        subscribeOnScheduler(observer, ob)
    }

    override fun fetchHeadImage(observer: Observer<BaseEntity<HeadBeen>>) {
        subscribeOnScheduler(observer, api.defaultHeader)
    }

    override fun updateUser(observer: Observer<BaseEntity<UserBeen>>, been: UserBeen) {
        // The update only counts as applied when resCode is "0x200" and result is true. In that
        // case the saved profile is fetched again from userBasic and flagged isModify, so the
        // caller sees fresh data. Any other reply, such as resCode "0x200" with result false,
        // becomes a new entity holding only resCode and errMsg with no result set, so the observer
        // still gets the server's code.
        val observable: Observable<BaseEntity<UserBeen>> =
            api.updateUserInfo(been)
                .flatMap { updateEntity ->
                    if (updateEntity.resCode == "0x200" && updateEntity.result as Boolean? == true) {
                        //有修改
                        api.userBasic.map { entity ->
                            entity.result?.isModify = true
                            entity
                        }
                    } else {
                        //其他不处理，校验错误码
                        Observable.create { emitter ->
                            val newEntity = BaseEntity<UserBeen>()
                            newEntity.resCode = updateEntity.resCode
                            newEntity.errMsg = updateEntity.errMsg
                            emitter.onNext(newEntity)
                            emitter.onComplete()
                        }
                    }
                }
        subscribeOnScheduler(observer, observable)
    }

    override fun fetchDepartments(observer: Observer<BaseEntity<BaseListBeen<DeparmentBeen>>>) {
        // Page 1 with a page size of Int.MAX_VALUE asks for every department in one response.
        subscribeOnScheduler(observer, api.pageDepartments(1, Int.MAX_VALUE))
    }

    override fun fetchDoctorTitles(observer: Observer<BaseEntity<List<DoctorTitleBeen>>>) {
        // Builds a new entity rather than passing the response on, and copies resCode and errMsg
        // across.
        val observable = api.listDoctorTitles().map { entity ->
            val been2 = BaseEntity<List<DoctorTitleBeen>>()
            val list = mutableListOf<DoctorTitleBeen>()
            // A null result yields an empty list rather than null. For a title named A whose list
            // holds x and y, the output holds DoctorTitleBeen(name = A) with list [StrSelect(x),
            // StrSelect(y)].
            entity.result?.run {
                forEach {
                    LogUtils.e("name->" + it.name, "RegisterNextModelImpl")
                    val been = DoctorTitleBeen(name = it.name)
                    val l = mutableListOf<StrSelect>()
                    it.list.forEach { str ->
                        l.add(StrSelect(str))
                    }
                    been.list = l
                    list.add(been)
                }
            }
            been2.result = list
            been2.errMsg = entity.errMsg
            been2.resCode = entity.resCode
            been2
        }
        subscribeOnScheduler(observer, observable)
    }

    override fun fetchFaceInfo(observer: Observer<BaseEntity<FaceBeen>>) {
        subscribeOnScheduler(observer, api.face)
    }
}
