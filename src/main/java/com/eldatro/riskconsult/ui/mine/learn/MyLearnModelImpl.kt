/*
 * Gives the learning screen's model an OnlineApiService, created from the shared NetManager
 * instance the first time api is read.
 */
package com.eldatro.riskconsult.ui.mine.learn

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService

class MyLearnModelImpl : BaseModelImpl<OnlineApiService>(),
    MyLearnContract.Model {

    override val api by lazy {
        NetManager.getInstance().create(OnlineApiService::class.java)
    }
}
