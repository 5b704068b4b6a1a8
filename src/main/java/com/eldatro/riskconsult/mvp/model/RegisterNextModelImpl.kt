/*
 * Backs the second registration step. It loads the extra registration form, a default header,
 * departments, doctor titles, hospitals and the agreement, submits the extra data, and deletes
 * user state. Every call ends in subscribeOnScheduler with the caller's observer, and only
 * loadDoctorTitles reshapes the response first.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.DeparmentBeen
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.entity.commont.HeadBeen
import com.eldatro.riskconsult.entity.commont.HospitalBeen
import com.eldatro.riskconsult.entity.commont.RqRegisterEx
import com.eldatro.riskconsult.entity.commont.StrSelect
import com.eldatro.riskconsult.entity.commont.WebBeen
import com.eldatro.riskconsult.mvp.contract.RegisterNextContract
import io.reactivex.Observer

class RegisterNextModelImpl : BaseModelImpl<Api>(),
    RegisterNextContract.Model {
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

    override fun loadRegisterInfo(observer: Observer<BaseEntity<RqRegisterEx>>) {
        subscribeOnScheduler(observer, api.getExtraRegister())
    }

    override fun loadHeader(observer: Observer<BaseEntity<HeadBeen>>) {
        subscribeOnScheduler(observer, api.getDefaultHeader())
    }

    override fun submitRegister(
        observer: Observer<BaseEntity<Boolean>>,
        data: RqRegisterEx
    ) {
        subscribeOnScheduler(observer, api.submitExtraRegister(data))
    }

    override fun loadDepartments(observer: Observer<BaseEntity<BaseListBeen<DeparmentBeen>>>) {
        // Asks for page 1 with Int.MAX_VALUE as the page size, so all departments come back in a
        // single request.
        subscribeOnScheduler(observer, api.pageDepartments(1, Int.MAX_VALUE))
    }

    override fun loadDoctorTitles(observer: Observer<BaseEntity<List<DoctorTitleBeen>>>) {
        // Rebuilds the entity so that each title group becomes a DoctorTitleBeen holding the
        // group's name, with every entry of its list wrapped in a StrSelect. For example, a group
        // named A with two entries becomes one title with two options. Only result, errMsg and
        // resCode are copied into the new entity.
        val observable = api.listDoctorTitles().map {
            val titleGroups = it.result
            val been = BaseEntity<List<DoctorTitleBeen>>()
            // A null result from the server yields an empty list here, not null.
            val result = arrayListOf<DoctorTitleBeen>()
            titleGroups?.forEach {
                LogUtils.e("name->${it.name}", "RegisterNextModelImpl")
                val title = DoctorTitleBeen(name = it.name)
                val options = mutableListOf<StrSelect>()
                it.list.forEach {
                    options.add(StrSelect(it))
                }
                title.also {
                    it.list = options
                }
                result.add(title)
            }
            been.result = result
            been.errMsg = it.errMsg
            been.resCode = it.resCode
            been
        }
        subscribeOnScheduler(observer, observable)
    }

    override fun loadAgreement(observer: Observer<BaseEntity<WebBeen>>) {
        subscribeOnScheduler(observer, api.getContract())
    }

    override fun deleteUserState(observer: Observer<BaseEntity<Any>>) {
        subscribeOnScheduler(observer, api.deleteUserState())
    }

    fun loadHospitalPage(observer: Observer<BaseEntity<BaseListBeen<HospitalBeen>>>, keyword: String, page: Int) {
        // Not part of the contract; it does a keyword search with the page size fixed at 20.
        subscribeOnScheduler(observer, api.pageHospitals(keyword, page, 20))
    }
}
