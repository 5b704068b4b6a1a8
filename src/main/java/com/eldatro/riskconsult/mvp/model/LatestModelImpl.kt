/*
 * Loads one page of 20 items for a content listing, choosing the Api endpoint from a numeric
 * category. The chosen request is then handed, with the caller's observer, to the inherited
 * subscribeOnScheduler.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.MultipleBeen
import com.eldatro.riskconsult.mvp.contract.LatestContract
import io.reactivex.Observable
import io.reactivex.Observer

class LatestModelImpl : BaseModelImpl<Api>(), LatestContract.Model {
    override val api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadLatestList(
        observer: Observer<BaseEntity<BaseListBeen<MultipleBeen>>>,
        categoryCode: String?,
        category: Int,
        pageNo: Int
    ) {
        val obs: Observable<BaseEntity<BaseListBeen<MultipleBeen>>>
        // Each listed category maps to its own endpoint, and any unlisted value, including 0 or
        // negatives, falls to pageProgress; for example, category 5 goes to pageProgress. Only
        // category 12 ignores categoryCode.
        when(category){
            1->obs = api.pageLectures(categoryCode,pageNo,20)
            2->obs = api.pageGuides(categoryCode, pageNo, 20)
            3->obs = api.pageMedical(categoryCode, pageNo, 20)
            4->obs = api.pageHints(categoryCode, pageNo, 20)
            10->obs = api.pagePoints(categoryCode, pageNo, 20)
            11->obs = api.pagePregnancy(categoryCode, pageNo, 20)
            12->obs = api.pageExams(pageNo, 20)
            13->obs = api.pageDrugs(categoryCode, pageNo, 20)
            18->obs = api.pageCenters(categoryCode, pageNo, 20)
            else->obs = api.pageProgress(categoryCode, pageNo, 20)
        }
        subscribeOnScheduler(observer,obs)
    }
}
