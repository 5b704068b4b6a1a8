/*
 * Fetches the type list for a content category, choosing the Api endpoint by numeric category and
 * handing it, with the caller's observer, to the inherited subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.mvp.contract.LatestProgressContract
import io.reactivex.Observable
import io.reactivex.Observer

class LatestProgressModelImpl: BaseModelImpl<Api>(),
    LatestProgressContract.Model {

    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadTypeList(
        observer: Observer<BaseEntity<List<MultipleTypeBeen>>>,
        category: Int
    ) {
        // Every request here is sent with -1 as pid.
        val pid = -1L
        // Categories 12 and 18, which the latest-list model maps to their own endpoints, have no
        // case here and fall to listProgressTypes along with every other unlisted value.
        val obs: Observable<BaseEntity<List<MultipleTypeBeen>>> = when (category) {
            1 -> api.listLectureTypes(pid)
            2 -> api.listGuideTypes(pid)
            3 -> api.listMedicalTypes(pid)
            4 -> api.listHintTypes(pid)
            10 -> api.listPointTypes(pid)
            11 -> api.listPregnancyTypes(pid)
            13 -> api.listDrugTypes(pid)
            else -> api.listProgressTypes(pid)
        }
        subscribeOnScheduler(observer, obs)
    }

}
