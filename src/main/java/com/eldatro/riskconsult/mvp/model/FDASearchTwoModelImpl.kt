/*
 * Model for the second FDA search step. It adds only the lazily created Api client required by
 * BaseModelImpl and makes no requests.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.mvp.contract.FDASearchTwoContract

class FDASearchTwoModelImpl : BaseModelImpl<Api>(),
    FDASearchTwoContract.Model {
    override val api: Api by lazy {
        NetManager.getInstance().create(Api::class.java)
    }
}
