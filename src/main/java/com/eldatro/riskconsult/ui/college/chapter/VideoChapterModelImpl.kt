/*
 * Fetches a lecture's chapter list from CollegeApi and routes the response to the caller's
 * observer through the base class helper.
 */
package com.eldatro.riskconsult.ui.college.chapter

import com.dratetix.lib_common.entity.BaseEntity
import com.dratetix.lib_common.net.NetManager
import com.eldatro.riskconsult.base.mvp.BaseModelImpl
import com.eldatro.riskconsult.ui.college.CollegeApi
import com.eldatro.riskconsult.ui.college.entity.VideoChapterBeen
import io.reactivex.Observer

class VideoChapterModelImpl : BaseModelImpl<CollegeApi>(), VideoChapterContract.Model {

    /**
     * Created on first access from the NetManager instance and reused for later loads.
     */
    override val api: CollegeApi by lazy {
        NetManager.getInstance().create(CollegeApi::class.java)
    }

    override fun loadVideoChapters(observer: Observer<BaseEntity<MutableList<VideoChapterBeen>>>, lectureId: String) {
        subscribeOnScheduler(observer, api.chapterList(lectureId))
    }
}
