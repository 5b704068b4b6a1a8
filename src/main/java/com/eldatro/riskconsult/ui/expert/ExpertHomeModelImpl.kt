/*
 * Supplies the expert home model, which declares just the network Api service.
 */
package com.eldatro.riskconsult.ui.expert

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl

/**
 * @packageName com.eldatro.riskconsult.ui.expert
 */
class ExpertHomeModelImpl : BaseModelImpl<Api>(),ExpertHomeContract.Model
{
    // Built on first access from NetManager's shared instance.
    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }


}
