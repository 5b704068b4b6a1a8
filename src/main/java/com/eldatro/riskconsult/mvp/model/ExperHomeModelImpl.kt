/*
 * Serves the expert home page: each loader issues one Api call and delivers it to the caller's
 * observer, and the dynamics, releases and Q&A previews each ask for page 1 with three items.
 * convertVisitTimes turns the server's visit entries into a flat 24-cell list. The list is laid
 * out as three rows of eight: a weekday header row, a morning row and an afternoon row, each
 * starting with its label cell. The cell arithmetic in convertVisitTimes depends on that fixed
 * layout, so the row offsets 8 and 16 must change with it.
 */
package com.eldatro.riskconsult.mvp.model

import android.annotation.SuppressLint
import android.graphics.Color
import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.Api
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.entity.commont.EexpertInfoBeen
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen
import com.eldatro.riskconsult.entity.commont.NetVisitTimeBeen
import com.eldatro.riskconsult.entity.commont.VisitTimeBeen
import com.eldatro.riskconsult.mvp.contract.ExperHomeContract
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

/**
 * Model for the expert home page. Most calls forward one Api request through subscribeOnScheduler;
 * convertVisitTimes builds the weekly visit grid locally.
 */
class ExperHomeModelImpl: BaseModelImpl<Api>(),ExperHomeContract.Model{
    /**
     * NetManager builds this on first access, so constructing the model creates no Api instance
     * until a loader runs.
     */
    override val api: Api by lazy { NetManager.instance.create(Api::class.java) }
    override fun loadExpertDynamics(
        observer: Observer<BaseEntity<BaseListBeen<DynamicBeen>>>,
        superAccId: String?
    ) {
        // Page 1 with size 3, so only the first three dynamics are requested.
        subscribeOnScheduler(observer,api.pageDynamics(superAccId,1,3))
    }

    override fun loadExpertReleases(
        observer: Observer<BaseEntity<BaseListBeen<ExpertReleaseBeen>>>,
        uId: String?
    ) {
        subscribeOnScheduler(observer,api.pageHomePush(uId,1,3))
    }

    /**
     * Fans, focus and dynamic counts come back as BaseEntity<String>, while the thumb count
     * arrives as BaseEntity<Int>.
     */
    override fun loadFansCount(
        observer: Observer<BaseEntity<String>>,
        followedUserId: String?
    ) {
        subscribeOnScheduler(observer,api.getFansCount(followedUserId))
    }

    override fun loadExpertInfo(
        observer: Observer<BaseEntity<EexpertInfoBeen>>,
        uId: String?
    ) {
        subscribeOnScheduler(observer,api.getExpertDetail(uId))
    }

    override fun loadThumbCount(observer: Observer<BaseEntity<Int>>, accId: String?) {
        subscribeOnScheduler(observer,api.getThumbCount(accId))
    }

    override fun loadExpertQa(
        observer: Observer<BaseEntity<BaseListBeen<ExpertQABeen>>>,
        superId: String?
    ) {
        // The Q&A preview also asks for page 1 with three items, keyed by superId.
        subscribeOnScheduler(observer,api.listHomeQA(superId,1,3))
    }

    @SuppressLint("CheckResult")
    override fun convertVisitTimes(
        observer: Observer<List<VisitTimeBeen>>,oldDatas:List<NetVisitTimeBeen>
    ) {
        Observable.create<List<VisitTimeBeen>> {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this index is 1
            // for Monday through 6 for Saturday and 0 for Sunday.
            val currentWeekIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) -1//得到当前星期几的索引
            // Cells 0 to 7 are the header (an empty corner, then Monday to Sunday). Cells 8 to 15
            // are the morning row with its label at 8, and cells 16 to 23 are the afternoon row
            // with its label at 16.
            val newDatas= mutableListOf(
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("一",true, false, false),
                VisitTimeBeen("二",true, false, false),
                VisitTimeBeen("三",true, false, false),
                VisitTimeBeen("四",true, false, false),
                VisitTimeBeen("五",true, false, false),
                VisitTimeBeen("六",true, false, false),
                VisitTimeBeen("日",true, false, false),
                VisitTimeBeen("上午",true, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("下午",true, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false),
                VisitTimeBeen("", false, false, false))
            // Replaces today's header label and flags that cell, so the marked column follows the
            // device clock at the moment the Observable runs.
            newDatas[currentWeekIndex].content="今天"
            newDatas[currentWeekIndex].isToday = true
            // workDay is read as epoch milliseconds. Entries that land on the same weekday and row
            // overwrite each other, so the last one in oldDatas wins.
            oldDatas.forEach {
                val calendar = Calendar.getInstance()
                val dTemp= Date()
                dTemp.time = it.workDay
                calendar.time = dTemp
                // Monday=1 … Saturday=6 as in the header row, with Sunday mapped to column 7.
                val index = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
                // Index 0 in each row is the row label, so only columns 1..7 are filled.
                if (index>0){
                    // Type 0 fills the morning cell at index+8, type 1 fills the afternoon cell at
                    // index+16, and type 2 fills both; any other type changes nothing. For a
                    // Wednesday, DAY_OF_WEEK 4 gives (4+5)%7+1 = 3, so the cells are 11 and 19.
                    when(it.type) {
                        0 -> {//上午
                            // Level 0 writes 专 with the first colour and level 1 writes 特 with the
                            // second; any other level leaves the cell as it was.
                            if(it.level==0) {//专家
                                newDatas[index+8].content = "专"
                                newDatas[index+8].isShow = true
                                newDatas[index+8].isVistTime = true
                                // With eight hex digits, Color.parseColor reads the first pair as
                                // alpha, so this fill is partly transparent.
                                newDatas[index+8].bgColor = Color.parseColor("#3375A1F3")
                            }else if(it.level==1) {//特需专家
                                newDatas[index+8].content = "特"
                                newDatas[index+8].isShow = true
                                newDatas[index+8].isVistTime = true
                                newDatas[index+8].bgColor = Color.parseColor("#FFDADA")
                            }
                        }
                        1 -> {//下午
                            if(it.level==0) {//专家
                                newDatas[index+16].content = "专"
                                newDatas[index+16].isShow = true
                                newDatas[index+16].isVistTime = true
                                newDatas[index+16].bgColor = Color.parseColor("#3375A1F3")
                            }else if(it.level==1){//特需专家
                                newDatas[index+16].content = "特"
                                newDatas[index+16].isShow = true
                                newDatas[index+16].isVistTime = true
                                newDatas[index+16].bgColor = Color.parseColor("#FFDADA")
                            }
                        }
                        2 -> {//全天
                            if(it.level==0) {//专家
                                newDatas[index+8].content = "专"
                                newDatas[index+8].isShow = true
                                newDatas[index+8].isVistTime = true
                                newDatas[index+8].bgColor = Color.parseColor("#3375A1F3")
                                newDatas[index+16].content = "专"
                                newDatas[index+16].isShow = true
                                newDatas[index+16].isVistTime = true
                                newDatas[index+16].bgColor = Color.parseColor("#3375A1F3")
                            }else if(it.level==1){//特需专家
                                newDatas[index+8].content = "特"
                                newDatas[index+8].isShow = true
                                newDatas[index+8].isVistTime = true
                                newDatas[index+8].bgColor = Color.parseColor("#FFDADA")
                                newDatas[index+16].content = "特"
                                newDatas[index+16].isShow = true
                                newDatas[index+16].isVistTime = true
                                newDatas[index+16].bgColor = Color.parseColor("#FFDADA")
                            }
                        }
                    }
                }
            }
            // The grid is emitted once and then the stream completes. Building happens on the io
            // scheduler, and the observer is called on the main thread.
            it.onNext(newDatas)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }

    override fun loadFocusCount(
        observer: Observer<BaseEntity<String>>,
        followedUserId: String?
    ) {
        subscribeOnScheduler(observer,api.getFocusCount(followedUserId))
    }

    override fun loadVisitTimes(
        observer: Observer<BaseEntity<List<NetVisitTimeBeen>>>,
        expertid: String?
    ) {
        // The server returns this week's entries, and convertVisitTimes then maps them into the
        // grid.
        subscribeOnScheduler(observer,api.getCurrentWeekVisitTimes(expertid))
    }

    override fun loadDynamicCounts(
        observer: Observer<BaseEntity<String>>,
        followedUserId: String?
    ) {
        subscribeOnScheduler(observer,api.getDynamicCounts(followedUserId))
    }

    override fun followExpert(
        observer: Observer<BaseEntity<Any>>,
        followedUserId: String?
    ) {
        subscribeOnScheduler(observer,api.followUser(followedUserId))
    }

    override fun unfollowExpert(
        observer: Observer<BaseEntity<Any>>,
        followedUserId: String?
    ) {
        subscribeOnScheduler(observer,api.unfollowUser(followedUserId))
    }
}
