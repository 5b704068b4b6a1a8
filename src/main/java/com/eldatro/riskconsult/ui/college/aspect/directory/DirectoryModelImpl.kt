/*
 * Fetches one page of aspect axis entries for a type id from the college API and hands the request
 * and the observer to subscribeOnScheduler from the base model.
 */
package com.eldatro.riskconsult.ui.college.aspect.directory

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen
import io.reactivex.Observer

class DirectoryModelImpl: BaseModelImpl<CollegeApi>(), DirectoryContract.Model {
    override val api: CollegeApi by lazy {
        NetManager.instance.create(CollegeApi::class.java)
    }

    override fun loadAspectAxisPage(
        observer: Observer<BaseEntity<BaseListBeen<CollegeDetailsBeen.AspectAxisBeen>>>,
        typeId: String,
        page: Int
    ) {
        // Page size is fixed at 20, the same number DirectoryActivity compares against to decide
        // whether more pages may exist.
        subscribeOnScheduler(
            observer,
            api.getAspectAxisPage(typeId,page,20)
        )
    }
}
