/*
 * Holds only the lazily created Api for the ad contract and defines no request methods of its own.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.mvp.contract.AdContract

class AdModelImpl : BaseModelImpl<Api>(), AdContract.Model {
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }

}
