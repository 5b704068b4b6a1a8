/*
 * Fetches tracking data through the network API and prepares each entry's display strings before
 * the observer receives it.
 */
package com.eldatro.riskconsult.ui.score.mall.logistics

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.LogisticsInfoBeen
import io.reactivex.Observer

class LogisticsDetailsModelImpl : BaseModelImpl<Api>(), LogisticsDetailsContract.Model {

    override val api: Api by lazy { NetManager.getInstance().create(Api::class.java) }

    override fun loadLogistics(observer: Observer<BaseEntity<LogisticsInfoBeen>>, eId: String, telNo: String) {
        // The map step parses every entry's time with the pattern yyyy-MM-dd HH:mm:ss and writes
        // md as MM-dd and hs as HH:mm. It changes the entries in place and passes the same entity
        // on.
        api.getExpressInfo(eId,telNo).map {
            // The safe calls skip this step when result or list is null.
            it.result?.result?.list?.forEach { data->
                data.time.apply {
                    val mills = TimeUtils.parseTime(this,"yyyy-MM-dd HH:mm:ss")
                    data.md = TimeUtils.formatTime(mills,"MM-dd")
                    data.hs = TimeUtils.formatTime(mills,"HH:mm")
                }
            }
            it
        }.run { subscribeOnScheduler(observer, this) }
    }
}
