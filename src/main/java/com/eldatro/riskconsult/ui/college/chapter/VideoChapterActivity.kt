/*
 * Shows one lecture's chapter list. start() puts the lecture id, title and chapter count in the
 * intent, and onCreate binds the adapter and asks the presenter to load chapters. The presenter
 * hands the result back through showVideoChapters, which refills the one list shared with the
 * adapter. Tapping a row opens the details screen for that chapter.
 */
package com.eldatro.riskconsult.ui.college.chapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.ui.college.entity.VideoChapterBeen
import com.eldatro.riskconsult.ui.college.video.details.VideoDetailsActivity
import kotlinx.android.synthetic.main.college_activity_video_chapter.*

/**
 * 课程视频界面
 */
class VideoChapterActivity : BaseMVPActivity<VideoChapterPresenterImpl>(), VideoChapterContract.View{

    companion object {
        fun start(context: Context, lectureId:String, videoTitle:String, chapterNum:Int){
            Intent(context.applicationContext, VideoChapterActivity::class.java).run {
                // These extra keys must match the ones read back in lectureId and onCreate.
                putExtra("lectureId", lectureId)
                putExtra("videoTitle", videoTitle)
                putExtra("chapterNum", chapterNum)
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.college_activity_video_chapter

    override fun getTitleText(): CharSequence? = "讲课视频"

    override fun getPresenter() = presenter
    // JvmName renames the property getter so it does not clash with the getPresenter() override
    // above.
    @get:JvmName("lazyPresenter") private val presenter: VideoChapterPresenterImpl by lazy { VideoChapterPresenterImpl(this) }

    private val lectureId:String by lazy { intent.getStringExtra("lectureId") }

    // The adapter receives this same instance, so changes made here show up in the rows.
    private val dataList:MutableList<VideoChapterBeen> by lazy { mutableListOf<VideoChapterBeen>() }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is bound before loading so showVideoChapters can refresh it when results arrive.
        mRecyclerView.adapter = adapter
        presenter.loadChapters(lectureId)
        tvVideoTitle.text = intent.getStringExtra("videoTitle")
        // For a chapterNum of 12 this shows 共12节, and a missing extra falls back to 0.
        tvChapterNum.text = "共${intent.getIntExtra("chapterNum", 0)}节"
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun showVideoChapters(result: List<VideoChapterBeen>) {
        // Clearing and refilling keeps the instance the adapter holds, and an empty result leaves
        // an empty list.
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
    }

    private val adapter:VideoChapterAdapter by lazy {
        VideoChapterAdapter(this, dataList){
            // Opens the details screen with the tapped chapter's id and the fixed value 9998.
            VideoDetailsActivity.start(this, it.id, 9998)
        }
    }
}
