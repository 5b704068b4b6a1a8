/*
 * Fetches one page of colleges from CollegeApi and hands the response to the caller's observer
 * through the base class's scheduling helper.
 */
package com.eldatro.riskconsult.ui.college.collegelist

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen

import io.reactivex.Observer

class CollegeListModelImpl : BaseModelImpl<CollegeApi>(),CollegeListContract.Model{
    /**
     * NetManager creates the API service on first access and it is then reused; api only returns
     * it.
     */
    private val apiLazy by lazy { NetManager.getInstance().create(CollegeApi::class.java) }
    override val api: CollegeApi get() = apiLazy

    override fun loadCollegeList(observer: Observer<BaseEntity<BaseListBeen<CollegeHomeBeen.CollegeBeen>>>, current: Int) {
        // Pages of 20 colleges
        subscribeOnScheduler(observer, api.getCollegePage(current, 20))
    }
}
