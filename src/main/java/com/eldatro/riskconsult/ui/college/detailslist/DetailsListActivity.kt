/*
 * Shows a paged list of college detail items for the dataType and typeId in the launching Intent,
 * above a wrapping row of level breadcrumbs built from a JSON "level" extra. initView sets up both
 * lists and asks the presenter for page 1. The presenter answers through showDetailsList, which
 * stores the next page number in current, so refresh, load-more and the case-change event all
 * reuse the same loadListPage call. A thumb click remembers its discussion in currentDiscuss until
 * updateCaseThumb applies the result. Picking a breadcrumb returns it as JSON with result code
 * 9998 and closes the page.
 */
package com.eldatro.riskconsult.ui.college.detailslist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dratetix.lib_common.entity.BaseListBeen
import com.dratetix.lib_common.entity.MultipleFileIm
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.activity.BaseMVPActivity
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.college.chapter.VideoChapterActivity
import com.eldatro.riskconsult.ui.college.collegedetails.list.DataAdapter
import com.eldatro.riskconsult.ui.college.entity.CollegeDetailsBeen
import com.eldatro.riskconsult.ui.college.entity.PositionBeen
import com.eldatro.riskconsult.ui.college.level.PositionAdapter
import com.eldatro.riskconsult.ui.college.qadetails.QADetailsActivity
import com.eldatro.riskconsult.ui.college.video.details.VideoDetailsActivity
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import kotlinx.android.synthetic.main.college_activity_details_list.*

class DetailsListActivity : BaseMVPActivity<DetailsListPresenterImpl>(), DetailsListContract.View {
    override fun getPresenter() = mPresenter
    private val mPresenter : DetailsListPresenterImpl by lazy {
        DetailsListPresenterImpl(this)
    }
    private val mGson by lazy {
        GsonBuilder().create()
    }
    private val dataType by lazy {
        intent.getIntExtra("dataType", 0)
    }
    private val typeId by lazy {
        intent.getStringExtra("typeId")
    }
    private val lastName by lazy {
        intent.getStringExtra("lastName")
    }
    // Parses the "level" extra as a JSON list and appends an entry for lastName with asClick false
    // as the last breadcrumb. Any exception, for example from a missing or malformed extra, leaves
    // the breadcrumb row empty instead of crashing.
    private val curLevelData by lazy {
        try {
            val level = intent.getStringExtra("level")
            val list = mGson.fromJson<MutableList<PositionBeen>>(level, object :
                    TypeToken<MutableList<PositionBeen>>(){}.type)
            list.add(PositionBeen(lastName).apply { asClick = false })
            list
        }catch (e : Exception){
            e.printStackTrace()
            mutableListOf<PositionBeen>()
        }
    }
    private val positionAdapter by lazy {
        PositionAdapter(
                this,
                curLevelData
        ){ t: PositionBeen, position ->
            // Hands the chosen level back to the caller and closes this page
            Intent().apply {
                // The clicked PositionBeen is serialized with the same Gson instance, and its
                // index in curLevelData goes with it, so the caller can restore both.
                putExtra("result", mGson.toJson(t))
                putExtra("position", position)
                setResult(9998, this)
                finish()
            }
        }
    }
    // Holds the next page to request: it starts at 1 and is then overwritten by showDetailsList
    // with the loaded page plus one.
    private var current = 1
    private val checkBigPicture by lazy {
        CheckBigPictureDialog()
    }
    private val dataList by lazy {
        mutableListOf<CollegeDetailsBeen.ViewResIdIm>()
    }
    private val adapter by lazy {
        DataAdapter(
                this,
                dataList,
                onMoreClick = { },
                onArticleClick = { t: CollegeDetailsBeen.ArticleBeen ->
                    // Maps the item's resource type to the rich text page type
                    RichTextActivity.start(this, t.resId, when(t.resType){
                        1->1
                        2->2
                        3->3
                        4->4
                        5->7
                        6->6
                        7->5
                        8->8
                        9->9
                        14->10
                        15->13
                        16->11
                        17->12
                        18->18
                        else->0
                    }, t.paragraphType)
                },
                onShowPicture = { imageList, position ->
                    checkBigPicture.show(supportFragmentManager, imageList, position)
                },
                onVideoClick = { t: CollegeDetailsBeen.VideoBeen ->
                    VideoDetailsActivity.start(this, t.videoId, 9999)
                },
                onLectureVideoClick = { t: CollegeDetailsBeen.LectureVideoBeen ->
                    if (t.chapterNum > 1){
                        VideoChapterActivity.start(this, t.lectureId, t.title, t.chapterNum)
                    }else{
                        VideoDetailsActivity.start(this, t.chapterId, 9998)
                    }
                },
                onDiscussClick = {
                    QADetailsActivity.start(this, it.caseId)
                },
                onThumbClick = {
                    currentDiscuss = it
                    mPresenter.setCaseThumb(it.caseId, !it.asThumb)
                },
                onImageClick = { imageList: List<MultipleFileIm>, position ->
                    CheckBigPictureDialog().show(supportFragmentManager, imageList, position)
                },
                onAspectItemClick = { },
                onAspectWeekClick = { }
        )
    }
    // Holds the discussion whose thumb request is pending. A second thumb click before the reply
    // replaces it, so the reply is applied to the latest clicked item.
    private var currentDiscuss : CollegeDetailsBeen.DiscussBeen?= null

    companion object{
        fun start(
                context: Context,
                dataType: Int,
                typeId : String,
                title : String
        ){
            // The title extra is read back by getTitleText for the page title.
            context.startActivity(Intent(context.applicationContext, DetailsListActivity::class.java).apply {
                putExtra("dataType", dataType)
                putExtra("typeId", typeId)
                putExtra("title", title)
            })
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getRefreshLayout()?.setEnableRefresh(true)
        getRefreshLayout()?.setEnableLoadMore(true)

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = adapter

        // Breadcrumbs flow left to right and wrap onto new rows when they exceed the width.
        rcvPosition.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        rcvPosition.adapter = positionAdapter

        mPresenter.loadListPage(dataType, typeId, current)
    }

    override fun getLayoutId(): Int = R.layout.college_activity_details_list
    override fun initListener() {

    }

    override fun getTitleText(): CharSequence? = intent.getStringExtra("title")

    override fun onRefresh(it: RefreshLayout) {
        super.onRefresh(it)
        // Refreshing restarts from page 1; showDetailsList then clears the list before adding the new
        // records.
        current = 1
        mPresenter.loadListPage(dataType, typeId, current)
    }

    override fun onLoadMore(it: RefreshLayout) {
        super.onLoadMore(it)
        // current already holds the next page number, set by the last showDetailsList.
        mPresenter.loadListPage(dataType, typeId, current)
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
            MsgEvent.COLLEGE_CASE_CHANGE ->{
                // A case change reloads from page 1, so the list is replaced rather than appended
                // to.
                current = 1
                mPresenter.loadListPage(dataType, typeId, current)
            }
        }
    }

    override fun updateCaseThumb(success: Boolean, thumb: Boolean) {
        if (success){
            // Ignores the reply when no thumb click has been recorded.
            currentDiscuss ?: return
            currentDiscuss?.apply {
                asThumb = thumb
                if (thumb){
                    // For example, thumbNum 4 becomes 5 when thumb is true and 3 when it is false.
                    // The whole list is redrawn because the item's adapter position is not kept.
                    thumbNum = thumbNum.plus(1)
                }else{
                    thumbNum = thumbNum.minus(1)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    // Example: a page 2 response with 10 records keeps the existing items, appends the 10 records
    // and sets current to 3. A page 1 response clears the list first. The empty view is shown only
    // when the combined list is empty, and hasMore is passed on to finishLoad.
    override fun showDetailsList(been: BaseListBeen<CollegeDetailsBeen.ViewResIdIm>) {
        if (been.current == 1)
            dataList.clear()
        current = been.current.plus(1)
        dataList.addAll(been.records)
        adapter.notifyDataSetChanged()
        if (dataList.isEmpty()){
            showEmptyView()
        }else {
            showContent()
        }
        getRefreshLayout()?.finishLoad(true, been.hasMore())
    }
}
