/*
 * Supplies the college network API to the all-colleges contract, creating the CollegeApi service
 * through NetManager only on first access of api.
 */
package com.eldatro.riskconsult.ui.college.allcollege

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi

class AllCollegeModelImpl : BaseModelImpl<CollegeApi>(), AllCollegeContract.Model {

    override val api by lazy {
        NetManager.getInstance().create(CollegeApi::class.java)
    }

}
