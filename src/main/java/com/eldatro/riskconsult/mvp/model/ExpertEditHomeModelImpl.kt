/*
 * Supplies the doctor-title request for ExpertEditHomeContract from an Api that NetManager creates
 * lazily.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.eldatro.riskconsult.mvp.contract.ExpertEditHomeContract
import io.reactivex.Observer

class ExpertEditHomeModelImpl: BaseModelImpl<Api>(),ExpertEditHomeContract.Model{
    /**
     * Created only when loadDoctorTitles first touches it, so building the model does no network
     * setup.
     */
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }
    override fun loadDoctorTitles(observer: Observer<BaseEntity<BaseListBeen<DoctorTitleBeen>>>) {
        // 只创建请求，未订阅
        api.listDoctorTitles()
    }
}
