/*
 * Supplies the course-introduction model, whose OnlineApiService is created through NetManager on
 * first access and then reused.
 */
package com.eldatro.riskconsult.ui.online.introduction

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService

class CourseIntroductionModelImpl :
    BaseModelImpl<OnlineApiService>(),
    CourseIntroductionContract.Model {

    override val api by lazy {
        NetManager.getInstance().createService(OnlineApiService::class.java)
    }
}
