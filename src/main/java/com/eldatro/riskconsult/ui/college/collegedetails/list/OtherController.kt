/*
 * Drives a list screen inside ListFragment: it attaches a DataAdapter to the fragment's
 * RecyclerView, refills the adapter's list with loaded data and sends each item tap to a screen or
 * dialog. Data goes out through refresh, which asks the fragment to load, and comes back through
 * setData. Thumb taps go out through thumbCase and come back through updateThumbState, which
 * changes the item saved in discuss.
 */
package com.eldatro.riskconsult.ui.college.collegedetails.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.college.aspect.article.AspectWeekActivity
import com.eldatro.riskconsult.ui.college.aspect.list.AspectWeekListActivity
import com.eldatro.riskconsult.ui.college.chapter.VideoChapterActivity
import com.eldatro.riskconsult.ui.college.detailslist.DetailsListActivity
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen
import com.eldatro.riskconsult.ui.college.level.LevelActivity
import com.eldatro.riskconsult.ui.college.qadetails.QADetailsActivity
import com.eldatro.riskconsult.ui.college.video.details.VideoDetailsActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

class OtherController(
    var mFragment: ListFragment
) {

    /**
     * The item whose thumb request was sent last; set on tap and read by updateThumbState.
     */
    private var discuss: CollegeDetailsBeen.DiscussBeen? = null

    /**
     * Pull-to-refresh and load-more are off, so this list reloads only through refresh.
     */
    init {
        mFragment.getRefreshLayout()?.run {
            setEnableLoadMore(false)
            setEnableRefresh(false)
        }
    }

    /**
     * Must stay above the second init block: Kotlin runs initializers in declaration order, so
     * declaring it below would pass DataAdapter a null list.
     */
    val dataList = mutableListOf<CollegeDetailsBeen.ViewResIdIm>()
    lateinit var adapter: DataAdapter

    fun refresh(){
        mFragment.loadData()
    }

    fun setData(list: List<CollegeDetailsBeen.ViewResIdIm>){
        // Refilled in place because dataList is a val and is the list given to DataAdapter; an
        // empty result shows the empty view.
        dataList.apply {
            clear()
            addAll(list)
        }
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty())
            mFragment.showEmptyView()
        else
            mFragment.showContent()
    }

    init {
        adapter = DataAdapter(
            mFragment.mContext,
            dataList,
            { t1 -> //动态类型
                if (t1.dataType == 6){
                    AspectWeekListActivity.start(mFragment.mContext, mFragment.collegeId)
                }else{
                    if (t1.asSon){
                        LevelActivity.start(mFragment.mContext, t1.typeId, t1.typeName)
                    }else{
                        DetailsListActivity.start(mFragment.mContext, t1.dataType, t1.typeId, t1.typeName)
                    }
                }
            },
            { been -> // 文章
                RichTextActivity.start(
                    mFragment.mContext, been.resId, when(been.resType) {
                        // resType is remapped: most values pass through, 5 and 7 swap, 14 to 17
                        // become 10, 13, 11 and 12, and any unlisted value becomes 0.
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        4 -> 4
                        5 -> 7
                        6 -> 6
                        7 -> 5
                        8 -> 8
                        9 -> 9
                        14 -> 10
                        15 -> 13
                        16 -> 11
                        17 -> 12
                        18 -> 18
                        else -> 0
                    }, been.paragraphType
                )
            },
            { list, i -> //图像
                CheckBigPictureDialog().show(mFragment.childFragmentManager, list, i)
            },
            { been -> // 视频
                VideoDetailsActivity.start(mFragment.mContext, been.videoId, 9999)
            },
            { been -> // 课时
                when{
                    // A lecture with more than one chapter opens its chapter list; one or fewer
                    // opens the chapterId video directly.
                    been.chapterNum > 1 ->{
                        VideoChapterActivity.start(mFragment.mContext, been.lectureId, been.title, been.chapterNum)
                    }
                    else ->{
                        VideoDetailsActivity.start(mFragment.mContext, been.chapterId,9998)
                    }
                }
            },
            { been -> // 问诊
                QADetailsActivity.start(mFragment.mContext, been.caseId)
            },
            { been -> // 点赞
                discuss = been
                // Requests the opposite of the current state; for example, asThumb false sends
                // true.
                mFragment.thumbCase(been.caseId, !been.asThumb)
            },
            { list, i -> //图像
                CheckBigPictureDialog().show(mFragment.childFragmentManager, list, i)
            },
            { been -> // 方面
                DetailsListActivity.start(mFragment.mContext, been.dataType, been.aspectTypeId, been.typeName)
            },
            { been -> //周
                AspectWeekActivity.start(mFragment.mContext, "${been.week}", mFragment.collegeId)
            }
        )
        // requireView throws if the fragment's view does not exist yet, so the controller must be
        // built after that view is created.
        mFragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(mFragment.mContext)
        }
        mFragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    /**
     * success is the request result. The stored discussion changes only on success, and the count
     * goes up or down by one to match the new state.
     */
    fun updateThumbState(success: Boolean, asThumb: Boolean) {
        if (success){
            // With no stored item nothing changes; for example, thumbNum 3 with asThumb true
            // becomes 4.
            discuss?.run {
                this.asThumb = asThumb
                if (asThumb)
                    thumbNum ++
                else thumbNum --
                adapter.notifyDataSetChanged()
            }
        }
    }
}
