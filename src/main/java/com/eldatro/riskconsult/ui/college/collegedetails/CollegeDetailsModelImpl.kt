/*
 * Backs the college details screen with network calls: every method passes its observer to the
 * inherited subscribeOnScheduler. Alongside it goes a request built by the lazily created
 * CollegeApi. No response is read or changed here, so all handling happens in the observer the
 * caller supplies.
 */
package com.eldatro.riskconsult.ui.college.collegedetails

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.CollegeInfoBeen
import io.reactivex.Observer

class CollegeDetailsModelImpl : BaseModelImpl<CollegeApi>(), CollegeDetailsContract.Model {
    /**
     * Built through NetManager on first access, so creating the model does not create the api
     * until a request is made.
     */
    override val api: CollegeApi by lazy {
        NetManager.getInstance().create(CollegeApi::class.java)
    }

    override fun joinCollege(
        observer: Observer<BaseEntity<Boolean>>,
        collegeId: String
    ) {
        subscribeOnScheduler(observer, api.joinCollege(collegeId))
    }

    override fun loadCollegeInfo(
        observer: Observer<BaseEntity<CollegeInfoBeen>>,
        collegeId: String
    ) {
        subscribeOnScheduler(observer, api.getCollegeInfo(collegeId))
    }

    override fun followUser(observer: Observer<BaseEntity<Any>>, userId: String?) {
        // A null userId is passed to the api unchanged.
        subscribeOnScheduler(observer, api.followUser(userId))
    }

    override fun unfollowUser(observer: Observer<BaseEntity<Any>>, userId: String?) {
        subscribeOnScheduler(observer, api.unfollowUser(userId))
    }
}
