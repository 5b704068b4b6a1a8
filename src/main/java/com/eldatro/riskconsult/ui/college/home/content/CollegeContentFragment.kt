/*
 * Shows the college home feed in a RecyclerView and loads it through the presenter on first lazy
 * load, on pull-to-refresh, on a case-change event and on a 9990 activity result. Lecture and
 * discussion taps first store the tapped item in a field and then ask the presenter for join
 * state. The View callbacks showJoinState and navigate read that stored item to open the chapter
 * list, the video details or the Q&A page. A user who has not joined gets a hint dialog whose
 * button asks the presenter to join. Results under request code 9999 either reload the feed or
 * update the stored college's join flag.
 */
package com.eldatro.riskconsult.ui.college.home.content

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.ui.college.allcollege.AllCollegeActivity
import com.eldatro.riskconsult.ui.college.chapter.VideoChapterActivity
import com.eldatro.riskconsult.ui.college.collegedetails.CollegeDetailsActivity
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen
import com.eldatro.riskconsult.ui.college.qadetails.QADetailsActivity
import com.eldatro.riskconsult.ui.college.video.details.VideoDetailsActivity
import com.eldatro.riskconsult.ui.dialog.hint.HintDialog
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog
import kotlinx.android.synthetic.main.college_fragment_home_content.*
import com.eldatro.riskconsult.base.mvp.finishRefreshLoad

/**
 *  @描述：学习页首页内容
 */
class CollegeContentFragment:BaseMVPFragment<CollegeContentPresenterImpl>(),
    CollegeContentContract.View {

    override fun getPresenter() = mPresenter
    private val mPresenter: CollegeContentPresenterImpl by lazy { CollegeContentPresenterImpl(this) }

    override fun getLayoutId(): Int = R.layout.college_fragment_home_content

    private val checkBigPicture by lazy {
        CheckBigPictureDialog()
    }
    /**
     * The adapter holds this same list, and showHomeList refills it in place, so the adapter never
     * needs a new list reference.
     */
    private val dataList by lazy { arrayListOf<CollegeHomeBeen.ViewResIdIm>() }
    private val adapter by lazy {
        // The callbacks are matched to HomeAdapter's constructor by position. Handlers whose
        // outcome arrives later store their item in college, lecture or discuss before calling the
        // presenter.
        HomeAdapter(
                mContext,
                dataList,
                {
                    AllCollegeActivity.start(mContext)
                },
                {
                    // The college is kept so that a 9998 result in onActivityResult can set its
                    // asJoin flag.
                    college = it//点击的是哪个学院
                    val intent = Intent(mContext,CollegeDetailsActivity::class.java)
                    intent.putExtra("collegeId",it.id)
                    startActivityForResult(intent,9999)
                },
                {
                    // Stored before the join check so the callback that follows (navigate
                    // or showJoinState) knows which lecture to open.
                    lecture = it
                    mPresenter.checkJoinState(it.collegeId,true)
                },
                {
                    discuss = it
                    mPresenter.checkJoinState(it.collegeId,false)
                },
                { dataList,position ->
                    checkBigPicture.show(childFragmentManager,dataList,position)
                },
                {
                    // The thumb toggle reuses the discuss slot, so it replaces any discussion
                    // stored earlier from a join check.
                    discuss = it
                    // This requests the opposite of the current thumb state, and updateThumb
                    // applies that state once the result comes back.
                    mPresenter.updateCaseStatus(it.caseId,!it.asThumb)
                }
        )
    }

    /**
     * These fields hold the last tapped item of each kind. They are null until the first tap and
     * are only replaced by a later tap.
     */
    private var college : CollegeHomeBeen.CollegeBeen? = null
    private var discuss : CollegeHomeBeen.DiscussBeen? = null
    private var lecture : CollegeHomeBeen.LectureBeen? = null

    fun onReady() {

    }

    override fun initView(view: View) {
        super.initView(view)
        // Load-more is turned off because each load replaces the whole list.
        getRefreshLayout()?.setEnableLoadMore(false)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }

    override fun lazyLoad() {
        mPresenter.loadHomeList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mPresenter.loadHomeList()
    }

    /**
     * Any reload is requested before navigating. If no lecture was stored, nothing opens. For
     * example, chapterNum 3 opens the chapter list, while chapterNum 1 or 0 opens the video
     * details by chapterId.
     */
    override fun navigate(reload: Boolean, isLecture: Boolean) {
        if(reload){
            mPresenter.loadHomeList()
        }
        if(isLecture){
            lecture?.let {
                if (it.chapterNum > 1) {
                    VideoChapterActivity.start(
                            mContext,
                            it.lectureId,
                            it.title,
                            it.chapterNum
                    )
                } else {
                    VideoDetailsActivity.start(
                            mContext,
                            it.chapterId,
                            9998
                    )
                }
            }
        }else{
            openQADetails()
        }
    }

    /**
     * This does nothing until a discussion has been stored. Its result comes back under request
     * code 9999.
     */
    fun openQADetails(){
        discuss?.let {
            val intent = Intent(mContext,QADetailsActivity::class.java)
            intent.putExtra("caseId",it.caseId)
            startActivityForResult(intent,9999)
        }
    }

    /**
     * Nothing changes on a failed result. For example, with thumbNum 5 a successful like sets
     * asThumb to true and thumbNum to 6. The whole list is redrawn because the item's position is
     * not kept.
     */
    override fun updateThumb(result: Boolean, isLike: Boolean) {
        if(result){
            discuss?.let {
                it.asThumb = isLike
                if(isLike){
                    it.thumbNum++
                }else{
                    it.thumbNum--
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Other request codes and result codes are ignored. A 9998 result without data changes
     * nothing. If college is null the flag is skipped, but the banner is still refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode==9999){
            when(resultCode){
                9990->{
                    mPresenter.loadHomeList()
                }
                9998->{
                    if(data!=null){
                        college?.asJoin = data.getBooleanExtra("asJoin",false)
                        adapter.notifyBannerChanged()
                    }
                }
            }
        }
    }

    /**
     * This uses the same lecture rule as navigate: more than one chapter opens the chapter list,
     * otherwise the video details.
     */
    override fun showJoinState(isJoined: Boolean, isLecture: Boolean, collegeId: String) {
        if(isJoined){
            if(isLecture){
                lecture?.let {
                    if(it.chapterNum>1){
                        VideoChapterActivity.start(
                                mContext,
                                it.lectureId,
                                it.title,
                                it.chapterNum
                        )
                    }else{
                        VideoDetailsActivity.start(
                                mContext,
                                it.chapterId,
                                9998
                        )
                    }
                }
            }else{
                openQADetails()
            }
        }else{
            HintDialog.Builder(mContext)
                    .setTitle("你还未加入该学院，是否立即加入？")
                    .setRightButton("立即加入",object : HintDialog.OnClickListener{
                        override fun onClick(view: View) {
                            // The isLecture flag is passed along with the college id, so the join
                            // request keeps track of which kind of item was tapped.
                            mPresenter.joinCollege(collegeId,isLecture)
                        }
                    })
                    .show(childFragmentManager)
        }
    }

    override fun showHomeList(result: List<CollegeHomeBeen.ViewResIdIm>) {
        // The list is cleared before adding, so an empty result leaves the feed empty.
        dataList.clear()
        dataList.addAll(result)
        adapter.notifyDataSetChanged()
        getRefreshLayout()?.let {
            it.finishRefreshLoad(true,false)
        }
    }

    override fun onMsgEvent(msgEvent: MsgEvent) {
        super.onMsgEvent(msgEvent)
        when(msgEvent.event){
            // Any other event gets only the base class handling.
            MsgEvent.COLLEGE_CASE_CHANGE-> mPresenter.loadHomeList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
