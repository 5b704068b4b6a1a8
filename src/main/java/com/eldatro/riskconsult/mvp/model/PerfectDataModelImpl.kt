/*
 * Supplies only the Api instance the base model needs, built lazily by NetManager on first access.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.mvp.contract.PerfectDataContract

class PerfectDataModelImpl : BaseModelImpl<Api>(), PerfectDataContract.Model {

    override val api by lazy { NetManager.getInstance().create(Api::class.java) }
}
