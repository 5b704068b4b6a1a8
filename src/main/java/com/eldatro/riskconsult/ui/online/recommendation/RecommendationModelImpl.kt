/*
 * Loads the recommendations for a live id and flattens them into one list for display. The
 * response's related-live list and course list each become a header followed by their items, with
 * a spacer between the two sections. Error message and result code are copied from the response,
 * and subscription goes through the base class helper.
 */
package com.eldatro.riskconsult.ui.online.recommendation

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.OnlineHeaderBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineSpaceBeen

import io.reactivex.Observer

class RecommendationModelImpl() : BaseModelImpl<OnlineApiService>(), RecommendationContract.Model {

    override val api by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    fun getApiService(): OnlineApiService = api


    override fun fetchRecommendations(observer: Observer<BaseEntity<MutableList<Any>>>, liveId: String){
        getApiService().getRecommendedLive(liveId)
            .map {
                val new = BaseEntity<MutableList<Any>>()
                val list = mutableListOf<Any>()
                val relationLiveList = it.result?.relationLiveList
                // With no related lives, neither that header nor its items appear.
                if (!relationLiveList.isNullOrEmpty()) {
                    list.add(OnlineHeaderBeen(9999,"关联直播"))
                    // Turns the underline off on the section's last item; this changes the
                    // response objects themselves.
                    relationLiveList[relationLiveList.size-1].isShowUnderline = false
                    list.addAll(relationLiveList)
                }
                val tvList = it.result?.tvList
                if (!tvList.isNullOrEmpty()) {
                    //关联课程
                    if (list.isNotEmpty())
                        // The spacer appears only when a related-live section precedes this one:
                        // both present gives header 9999, lives, spacer, header 9998, courses;
                        // courses alone give header 9998, courses.
                        list.add(OnlineSpaceBeen())
                    list.add(OnlineHeaderBeen(9998,"关联课程"))
                    tvList[tvList.size-1].isShowUnderline = false
                    list.addAll(tvList)
                }
                // If both lists are empty or null, the result is an empty list that still carries
                // the response codes.
                new.result = list
                new.errMsg = it.errMsg
                new.resCode = it.resCode
                new
            }
            .run { subscribeOnScheduler(observer, this) }
    }
}
