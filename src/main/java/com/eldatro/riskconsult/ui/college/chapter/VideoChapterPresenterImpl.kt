/*
 * Connects the chapter screen to its model: loadChapters starts a request with an observer that
 * forwards a successful list to the view.
 */
package com.eldatro.riskconsult.ui.college.chapter

import com.eldatro.riskconsult.base.mvp.BasePresenterImpl
import com.eldatro.riskconsult.ui.college.entity.VideoChapterBeen

class VideoChapterPresenterImpl(view: VideoChapterContract.View) :
    BasePresenterImpl<VideoChapterContract.View, VideoChapterContract.Model>(view),
    VideoChapterContract.Presenter{

    /**
     * Built lazily, so no model exists until the first load.
     */
    override val model: VideoChapterContract.Model by lazy { VideoChapterModelImpl() }

    override fun loadChapters(lectureId: String) {
        model.loadVideoChapters(object :CommonObserver<MutableList<VideoChapterBeen>>(){
            override fun onSuccess(t: MutableList<VideoChapterBeen>) {
                // The activity copies this list into its own.
                view.showVideoChapters(t)
            }

            override fun onFailure(message: String?) {
            }
        }, lectureId)
    }
}
