/*
 * Fetches one level's items for a type id through the college network API. The request goes
 * through subscribeOnScheduler, which delivers the response to the observer it is given.
 */
package com.eldatro.riskconsult.ui.college.level

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.LevelBeen
import io.reactivex.Observer

class LevelModelImpl : BaseModelImpl<CollegeApi>(), LevelContract.Model {

    /**
     * Created lazily through the shared NetManager instance on the first request.
     */
    override val api : CollegeApi by lazy { NetManager.getInstance().create(CollegeApi::class.java) }

    override fun loadLevels(observer: Observer<BaseEntity<List<LevelBeen>>>, typeId: String) {
        subscribeOnScheduler(observer, api.getLevels(typeId))
    }
}
