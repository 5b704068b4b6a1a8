/*
 * Fetches search-screen data through the Api and hands each response stream to
 * subscribeOnScheduler with the caller's observer, so threading and delivery come from
 * DBBaseModelImpl. Only loadRecommendations changes the data: before the observer sees it, it
 * gives each record a rank color and a two-digit order label.
 */
package com.eldatro.riskconsult.base.mvp.searchbase

import android.graphics.Color
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_sqlite.history.HistoryDBIm
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.dbbase.DBBaseModelImpl
import com.eldatro.riskconsult.entity.commont.RQFeedBackBeen
import com.eldatro.riskconsult.entity.commont.RecommendBeen
import com.eldatro.riskconsult.entity.request.RQSearchTaskBeen
import io.reactivex.Observer

abstract class SearchBaseModelImpl<M:HistoryDBIm>:
    DBBaseModelImpl<Api,M>(), SearchBaseContract.BaseModel{

    override fun searchTask(observer: Observer<BaseEntity<Boolean>>,
                            params: RQSearchTaskBeen
    ) {
        subscribeOnScheduler(observer,api.searchTask(params))
    }

    override fun loadRecommendations(observer: Observer<BaseEntity<BaseListBeen<RecommendBeen>>>,
                                     page: Int) {
        subscribeOnScheduler(
            observer,
            api.pageRecommends(page, 20)
                .map { been ->
                    //前三名使用不同颜色，序号补齐两位
                    been.result?.records?.forEachIndexed { index, recommendBeen ->
                        when(index){
                            0-> recommendBeen.color = Color.parseColor("#E02020")
                            1-> recommendBeen.color = Color.parseColor("#FA6400")
                            2-> recommendBeen.color = Color.parseColor("#F7B500")
                            else-> recommendBeen.color = Color.parseColor("#75A1F3")
                        }
                        val number = index+1
                        // Index 0 gives number 1 and "01", while index 11 gives number 12 and
                        // "12".
                        recommendBeen.orderNumber = if (number<=9) "0$number" else "$number"
                    }
                    been
                }
        )
    }

    override fun submitFeedBack(observer: Observer<BaseEntity<Any>>,
                                feedback: RQFeedBackBeen) {
        subscribeOnScheduler(observer,api.submitFeedback(feedback))
    }
}
