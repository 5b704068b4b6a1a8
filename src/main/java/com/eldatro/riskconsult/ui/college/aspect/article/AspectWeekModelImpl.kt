/*
 * Fetches one page of week articles for a college through the lazily created CollegeApi. The
 * request is handed to subscribeOnScheduler with the caller's observer.
 */
package com.eldatro.riskconsult.ui.college.aspect.article

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.AspectWeekListBeen
import io.reactivex.Observer

class AspectWeekModelImpl : BaseModelImpl<CollegeApi>(), AspectWeekContract.Model {

    override val api: CollegeApi by lazy {
        NetManager.getInstance().create(CollegeApi::class.java)
    }

    override fun loadAspectWeekDetail(
        observer: Observer<BaseEntity<BaseListBeen<AspectWeekListBeen>>>,
        collegeId: String,
        week: String,
        current:Int
    ) {
        // The page size is fixed at 20. The activity compares each page's size to 20 to decide
        // whether more pages remain.
        subscribeOnScheduler(observer, api.getAspectWeekList(collegeId,week,current,20))
    }

}
