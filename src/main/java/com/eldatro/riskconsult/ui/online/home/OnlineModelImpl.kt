/*
 * Fetches the online home screen's data through OnlineApiService and hands each request, with the
 * caller's Observer, to subscribeOnScheduler from BaseModelImpl. Three of the calls pass their
 * response through unchanged. loadOnlineData instead maps the home payload into one flat list of
 * headers, items, empty markers and spacers, which OnlineAdapter renders row by row. The API
 * service is created through NetManager the first time it is used.
 */
package com.eldatro.riskconsult.ui.online.home

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.AllowControl
import com.eldatro.riskconsult.ui.online.OnlineApiService
import com.eldatro.riskconsult.ui.online.entity.OnlineAllBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineEmptyBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineHeaderBeen
import com.eldatro.riskconsult.ui.online.entity.OnlineSpaceBeen
import com.eldatro.riskconsult.ui.online.entity.RemindBeen

import io.reactivex.Observer
import io.reactivex.functions.Function

class OnlineModelImpl : BaseModelImpl<OnlineApiService>(), OnlineContract.Model {
    override val api: OnlineApiService by lazy { NetManager.getInstance().create(OnlineApiService::class.java) }

    override fun checkLiveAllowed(observer: Observer<BaseEntity<Boolean>>) {
        subscribeOnScheduler(observer, api.checkLivePower())
    }

    override fun loadAllowControl(observer: Observer<BaseEntity<AllowControl>>) {
        subscribeOnScheduler(observer, api.getIntelligenceControl())
    }

    override fun loadRemind(observer: Observer<BaseEntity<RemindBeen>>) {
        subscribeOnScheduler(observer, api.getOnlineRemind())
    }

    override fun loadOnlineData(observer: Observer<BaseEntity<MutableList<Any?>>>) {
        // Sections are built in order: live preview, then replay, then courses. errMsg and resCode
        // are copied across so the observer still sees the server's status alongside the rebuilt
        // list.
        subscribeOnScheduler(observer, api.getOnlineHome().map(Function<BaseEntity<OnlineAllBeen>, BaseEntity<MutableList<Any?>>> {
            val data = it.result?.let{ result -> result.hotLiveList }
            BaseEntity<MutableList<Any?>>().apply{
                val item = mutableListOf<Any?>()
                // A null or empty hotLiveList leaves out the whole preview section, including its
                // header and trailing spacer.
                if (data!=null&&data.isNotEmpty()){
                    item.add(OnlineHeaderBeen(9999,"直播预告"))
                    data.let { hotLives ->
                        if (hotLives.isNotEmpty()) {
                            // Clearing the flag changes the response's own item, which is how the
                            // adapter knows to hide the divider under each section's last row.
                            hotLives[hotLives.lastIndex].isShowUnderline = false
                            item.addAll(hotLives)
                        } else {
                            item.add(OnlineEmptyBeen())
                        }
                    }
                    item.add(OnlineSpaceBeen())
                }

                // The replay header is always added. A null replayLiveList leaves it with no rows
                // beneath, while an empty list adds one OnlineEmptyBeen placeholder.
                item.add(OnlineHeaderBeen(9996,"精彩回放"))
                it.result?.replayLiveList.let{
                    if(it!=null){
                        if(it.isNotEmpty()){
                            it[it.lastIndex].isShowUnderline = false
                            item.addAll(it)
                        }else{
                            item.add(OnlineEmptyBeen())
                        }
                    }
                }

                it.result?.tvList.let{
                    // At this point item already holds at least the replay header, so a spacer
                    // always separates the replay and course sections.
                    if(!item.isNullOrEmpty())item.add(OnlineSpaceBeen())
                    item.add(OnlineHeaderBeen(9998,"精选课程"))
                    if(it!=null){
                        if(it.isNotEmpty()){
                            it[it.lastIndex].isShowUnderline = false
                            item.addAll(it)
                        }else{
                            item.add(OnlineEmptyBeen())
                        }
                    }
                }
                // For example, a null result yields three rows: header 9996, a spacer, then header
                // 9998.
                result = item
                errMsg = it.errMsg
                resCode = it.resCode
            }
        }))
    }

}
