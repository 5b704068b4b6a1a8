/*
 * Sends the week-list request for a college id and page, always with a page size of 20. It passes
 * the resulting observable and the caller's observer to `subscribeOnScheduler` from BaseModelImpl.
 * The API instance is created from NetManager once per model, on first use.
 */
package com.eldatro.riskconsult.ui.college.aspect.list

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.AspectWeekBeen
import io.reactivex.Observer

class AspectWeekListModelImpl: BaseModelImpl<CollegeApi>(), AspectWeekListContract.Model {

    private val mApi by lazy { NetManager.getInstance().create(CollegeApi::class.java) }

    override val api: CollegeApi get() = mApi

    override fun loadAspectWeekPage(
            observer: Observer<BaseEntity<BaseListBeen<AspectWeekBeen>>>,
            collegeId: String,
            current: Int
    ) {
        // The size 20 must match the activity's `list.size == 20` check, or load-more will stop
        // early or keep asking for pages that are not there.
        subscribeOnScheduler(observer,
                api.getAspectWeekList(collegeId, current, 20))
    }
}
