/*
 * Supplies the lazily created Api service for the score conversion record contract and adds no
 * model methods of its own.
 */
package com.eldatro.riskconsult.mvp.model

import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.mvp.contract.ScoreCovertRecordContract

class ScoreCovertRecordModelImpl : BaseModelImpl<Api>(),ScoreCovertRecordContract.Model{
    override val api by lazy { NetManager.getInstance().createService(Api::class.java)}
}
