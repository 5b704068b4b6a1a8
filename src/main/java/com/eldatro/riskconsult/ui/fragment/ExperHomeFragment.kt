/*
 * Shows one expert's home page. It has a profile header with follow, fan, dynamic and praise
 * counts, plus release, Q&A, dynamic and visiting-time sections, each filled from a presenter
 * callback. newInstance stores the userId in the arguments; initView reads it back and wires four
 * non-scrolling lists to lazily built adapters; lazyLoad then asks the presenter for every
 * section. Each show method refills its backing list and notifies the adapter, or hides the
 * section when the list is empty. The asMyself flag, set by showExpertInfo, switches between owner
 * and visitor controls, and bus events in onMsgEvent later patch single items or reload sections.
 */
package com.eldatro.riskconsult.ui.fragment

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.loadImage
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetix.lib_common.utils.RxBus
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.DynamicAdapter
import com.eldatro.riskconsult.adapter.ExpertGoodsAdapter
import com.eldatro.riskconsult.adapter.ExpertQAAdapter
import com.eldatro.riskconsult.adapter.ExpertReleaseAdapter
import com.eldatro.riskconsult.adapter.VisitTimeAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.decoration.GridItemDivider
import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.eldatro.riskconsult.entity.commont.DynamicBeen
import com.eldatro.riskconsult.entity.commont.EexpertInfoBeen
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.entity.commont.ExpertReleaseBeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.NetVisitTimeBeen
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.entity.commont.VisitTimeBeen
import com.eldatro.riskconsult.mvp.contract.ExperHomeContract
import com.eldatro.riskconsult.mvp.presenter.ExperHomePresenterImpl
import com.eldatro.riskconsult.ui.activity.DynamicDetailsActivity
import com.eldatro.riskconsult.ui.activity.ExpertDynamicActivity
import com.eldatro.riskconsult.ui.activity.ExpertQAActivity
import com.eldatro.riskconsult.ui.activity.ExpertReleaseActivity
import com.eldatro.riskconsult.ui.activity.PutQuestionActivity
import com.eldatro.riskconsult.ui.mine.followandfans.MineFollowActivity
import com.eldatro.riskconsult.ui.mine.info.PersonalDataActivity
import com.eldatro.riskconsult.ui.mine.praise.PraiseDialog
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

import kotlinx.android.synthetic.main.fragment_expert_home.*

class ExperHomeFragment : BaseMVPFragment<ExperHomePresenterImpl>(),
    ExperHomeContract.View {

    // Read from the arguments in initView and passed unchanged to every presenter load and to the
    // header activities; it stays null when newInstance was given null.
    private var userId:String?=null
    // Stays false until showExpertInfo copies data.asMyself here. The dynamic item click and the
    // dynamic header read it at tap time, so a tap before expert info arrives passes false.
    private var asMyself:Boolean=false
    override fun getPresenter() = mPresenter
    private val mPresenter by lazy { ExperHomePresenterImpl(this) }
    private val praiseDialog by lazy { PraiseDialog() }
    // Serves only image taps in the dynamic list; the Q&A list shows its pictures through the
    // separate checkBigPicture instance.
    private val checkPictureDialog by lazy { CheckBigPictureDialog() }
    private val dynamicDataList by lazy { mutableListOf<DynamicBeen>() }
    // The first lambda receives the tapped item and its position and opens the detail with the
    // current asMyself. The second receives the image list and the tapped index and hands both to
    // the picture dialog.
    private val dynamicAdapter by lazy {
        DynamicAdapter(
            mContext,
            dynamicDataList,
            { data, position ->
               DynamicDetailsActivity.start(mContext,data.talkId,position,asMyself)
            },
            { dataList, position ->
                checkPictureDialog.show(childFragmentManager, dataList, position)
            })
    }
    private val checkBigPicture by lazy { CheckBigPictureDialog() }
    private val qaDataList by lazy { mutableListOf<ExpertQABeen>() }
    private val qaAdapter: ExpertQAAdapter by lazy {
        ExpertQAAdapter(mContext,qaDataList,{ dataList, position ->
            checkBigPicture.show(childFragmentManager,dataList,position)
        })
    }
    private val releaseDataList by lazy { mutableListOf<ExpertReleaseBeen>() }
    private val releaseAdapter by lazy { ExpertReleaseAdapter(mContext,releaseDataList) }
    private val visiTimeDataList by lazy { mutableListOf<VisitTimeBeen>() }
    private val visitTimeAdapter by lazy { VisitTimeAdapter(mContext,visiTimeDataList) }

    companion object {
        /**
         * A null userId is stored as it is, so initView reads back null.
         */
        fun newInstance(userId:String?): ExperHomeFragment {
            val fragment = ExperHomeFragment()
            val bundle = Bundle()
            bundle.putString("userId",userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_expert_home
    }

    override fun initView(view: View) {
        super.initView(view)
        // Must run before the click listeners below, since they capture this field at tap time,
        // not at setup.
        userId = arguments?.getString("userId")

        // Both scroll directions are switched off, so this list never scrolls inside itself. The
        // same layout manager pattern is repeated for the Q&A, dynamic and visiting-time lists.
        releaseRcy.layoutManager = object :LinearLayoutManager(mContext, RecyclerView.VERTICAL, false){
            override fun canScrollVertically(): Boolean {
                return false
            }
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // 15dp is converted with the system display density and truncated to whole pixels; for
        // example, density 2.75 gives 41.25, which becomes 41 px. The Q&A and dynamic lists use
        // the same spacing.
        releaseRcy.addItemDecoration(
            SimpleDividerItemDecoration(
                mContext,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()))
        releaseRcy.adapter = releaseAdapter

        qaRcv.layoutManager = object : LinearLayoutManager(mContext, RecyclerView.VERTICAL, false){
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        qaRcv.addItemDecoration(
            SimpleDividerItemDecoration(
                mContext,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()))
        qaRcv.adapter = qaAdapter

        dynamicRcy.layoutManager = object :LinearLayoutManager(mContext, RecyclerView.VERTICAL, false){
            override fun canScrollVertically(): Boolean {
                return false
            }
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        dynamicRcy.addItemDecoration(
            SimpleDividerItemDecoration(
                mContext,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, Resources.getSystem().displayMetrics).toInt()))
        dynamicRcy.adapter = dynamicAdapter
        // Eight equal columns, so items wrap every eight; for example, 24 items lay out as three
        // rows.
        visitTimeRcy.layoutManager = object :GridLayoutManager(mContext,8){
            override fun canScrollVertically(): Boolean {
                return false
            }
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // Draws 1dp grid lines in a fixed grey between the visiting-time cells.
        visitTimeRcy.addItemDecoration(
            GridItemDivider(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt(),
                Color.parseColor("#BCBCBC")))
        visitTimeRcy.adapter = visitTimeAdapter

        realeaseHeadLl.setOnClickListener {
            ExpertReleaseActivity.start(mContext,userId)
        }

        qaHeadLl.setOnClickListener {
            ExpertQAActivity.start(mContext,userId)
        }

        // Unlike the other headers, this also passes asMyself as it stands when the header is
        // tapped.
        dynamicHeadLl.setOnClickListener {
            ExpertDynamicActivity.start(mContext,userId,asMyself)
        }

        putQuestion.setOnClickListener {
            PutQuestionActivity.start(mContext,userId)
        }
    }

    // Issues nine presenter loads for the same userId, one per header field or section. The
    // fragment does not order their replies, so each show or set method below works on its own
    // whatever arrives first.
    override fun lazyLoad() {
        mPresenter.loadExpertInfo(userId)
        mPresenter.loadFansCount(userId)
        mPresenter.loadFocusCount(userId)
        mPresenter.loadDynamicCounts(userId)
        mPresenter.loadThumbCount(userId)
        mPresenter.loadHomeReleases(userId)
        mPresenter.loadHomeQuestions(userId)
        mPresenter.loadHomeDynamics(userId)
        mPresenter.loadVisitTimes(userId)
    }

    // Left empty; each list handles its own empty case in its show method by hiding its block.
    override fun showEmpty() {

    }

    override fun showExpertInfo(data: EexpertInfoBeen) {

        // Broadcasts the owner flag on the bus under the key asMyself, ahead of the view updates
        // below.
        RxBus.getInstance().post(MsgEvent(MsgEvent.EXPERT_HOME_ASMYSELF).apply { put("asMyself", data.asMyself) })
        ivHead.loadImage(data.headPortraitUrl)
        tvName.text = data.expertName
        // Department and title are joined by a single space.
        tvPosition.text = "${data.department} ${data.title}"
        tvHospital.text = data.hospitalName
        // The fixed label is prefixed to the introduction text.
        mIntrduceCtv.text = "${"简介："}${data.introduction}"
        qaAdapter.setFlag(data.asMyself)
        // A fresh adapter is built every time expert info is reloaded, for example after
        // UPDATE_USER_INFO.
        tflGoods.adapter = ExpertGoodsAdapter(mContext,data.adeptList)
        // These listeners use data.userId and data.asMyself from this response, not the fragment's
        // userId and asMyself fields.
        tvDynamicCounts.setOnClickListener {
            ExpertDynamicActivity.start(mContext,data.userId,data.asMyself)
        }
        tvDynamicHint.setOnClickListener {
            ExpertDynamicActivity.start(mContext,data.userId,data.asMyself)
        }
        asMyself = data.asMyself
        // Owner view: the ask button is hidden, the section titles switch to the own-profile
        // labels, and tvFollow opens the personal data screen instead of following.
        if (data.asMyself){
            putQuestion.visibility = View.GONE
            tvReleaseTitle.text = "我的发布"
            tvQATitle.text = "我的问答"
            tvDynamicTitle.text = "我的动态"
            tvFollow.isSelected = false
            // Only the exact string "0" picks the edit label; any other value picks the view
            // label. Both labels open the same screen.
            if (data.asUpdate=="0"){
                tvFollow.text = "编辑"
            }else{
                tvFollow.text = "查看"
            }
            tvFollow.setOnClickListener {
                PersonalDataActivity.launch(mContext)
            }
            // The follow count and its hint open MineFollowActivity with 9998, while the fans
            // count and its hint pass 9999.
            tvFollowCounts.setOnClickListener {
                MineFollowActivity.start(mContext,9998)
            }

            tvFollowHint.setOnClickListener {
                MineFollowActivity.start(mContext,9998)
            }
            tvFollowHint.setOnClickListener {
                MineFollowActivity.start(mContext,9998)
            }
            tvFansCounts.setOnClickListener {
                MineFollowActivity.start(mContext,9999)
            }
            tvFansHint.setOnClickListener {
                MineFollowActivity.start(mContext,9999)
            }
            tvFansHint.setOnClickListener {
                MineFollowActivity.start(mContext,9999)
            }

            tvThumbNum.setOnClickListener {
                // The praise count is read back from the label rather than kept in a field, so it
                // depends on showThumbCount having written a plain integer; toInt throws if the label
                // is still empty or holds other text.
                praiseDialog.show(childFragmentManager,PraiseDialog::class.java.simpleName,data.expertName,"${tvThumbNum.text}".toInt())
            }
            tvThumbNumHint.setOnClickListener {
                praiseDialog.show(childFragmentManager,PraiseDialog::class.java.simpleName,data.expertName,"${tvThumbNum.text}".toInt())
            }

        }else {
            // Visitor view: the ask button follows data.canAsk, and the titles switch to the
            // expert labels.
            putQuestion.visibility = if (data.canAsk) View.VISIBLE else View.GONE
            tvReleaseTitle.text = "专家发布"
            tvQATitle.text = "专家问答"
            tvDynamicTitle.text = "专家动态"

            // The initial selection mirrors asFocus, so the first tap on tvFollow sends the
            // matching request.
            if (data.asFocus) {
                tvFollow.text = "取消关注"
                tvFollow.isSelected = true
            } else {
                tvFollow.text = "+关注"
                tvFollow.isSelected = false
            }

            tvFollow.setOnClickListener {
                // The selected state doubles as the follow flag: selected means currently
                // followed, so a tap while selected goes to unfollowExpert and an unselected tap
                // goes to followExpert.
                if (it.isSelected) {
                    mPresenter.unfollowExpert(data.userId)
                } else {
                    mPresenter.followExpert(data.userId)
                }
            }
        }
    }

    // The val list is emptied and refilled in place. The block is made visible here because
    // showVisitTimes may have hidden it after an earlier empty result.
    override fun showConvertedVisitTimes(list: List<VisitTimeBeen>) {
        visiTimeDataList.clear()
        visiTimeDataList.addAll(list)
        visitTimeAdapter.notifyDataSetChanged()
        includeVisiTime.visibility = View.VISIBLE
    }

    // An empty server list hides the visiting-time block; otherwise the presenter saves the list,
    // and showConvertedVisitTimes is what fills and shows it again.
    override fun showVisitTimes(list: List<NetVisitTimeBeen>) {
        if (list.isEmpty()){
            includeVisiTime.visibility = View.GONE
        }else{
            mPresenter.buildWeekDays(list)
        }
    }

    // Selecting tvFollow makes its next tap call unfollowExpert.
    override fun onFollowSuccess() {
        tvFollow.let {
            it.text = "取消关注"
            it.isSelected = true
        }
    }

    // Clearing the selection makes the next tap call followExpert again.
    override fun onUnfollowSuccess() {
        tvFollow?.let {
            it.text = "+关注"
        }
        tvFollow.isSelected = false
    }

    // An empty result hides the block but leaves the earlier items in releaseDataList, so
    // position-based events still index those entries.
    override fun showExpertReleases(list: List<ExpertReleaseBeen>) {
        if (list.isEmpty()){
            includeRelease.visibility = View.GONE
        }else{
            includeRelease.visibility = View.VISIBLE
            releaseDataList.clear()
            releaseDataList.addAll(list)
            releaseAdapter.notifyDataSetChanged()
        }
    }
    // Same pattern as releases; an empty result keeps the old qaDataList contents while the block
    // is hidden.
    override fun showExpertQa(list: List<ExpertQABeen>) {
        if (list.isEmpty()){
            includeQA.visibility = View.GONE
        }else{
            includeQA.visibility = View.VISIBLE
            qaDataList.clear()
            qaDataList.addAll(list)
            qaAdapter.notifyDataSetChanged()
        }
    }
    // Same pattern again; on an empty result dynamicDataList keeps whatever it held before.
    override fun showExpertDynamics(list: List<DynamicBeen>) {
        if (list.isEmpty()){
            includeDynamic.visibility = View.GONE
        }else{
            includeDynamic.visibility = View.VISIBLE
            dynamicDataList.clear()
            dynamicDataList.addAll(list)
            dynamicAdapter.notifyDataSetChanged()
        }
    }

    // Counts arrive as strings and are shown exactly as received, with no formatting.
    override fun setFollowCounts(followCounts: String) {
        tvFollowCounts.text = followCounts
    }
    override fun setFansCounts(fansCounts: String) {
        tvFansCounts.text = fansCounts
    }
    // Int.toString gives only digits, so 12 becomes "12", which the praise click handlers can
    // parse back.
    override fun showThumbCount(thumbNum: Int) {
        tvThumbNum.text = thumbNum.toString()
    }

    override fun setDynamicCounts(dynamicCounts: String) {
        tvDynamicCounts.text = dynamicCounts
    }

    // Each branch that patches an item reads position from the event and indexes the list as it is
    // now. A position beyond the list size, or a missing or differently typed value, throws rather
    // than being skipped.
    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event){
            /**刷新问答和动态列表*/
            MsgEvent.EXPERT_DYNAMIC->{
                // Only the Q&A and dynamic sections are reloaded; releases, counts and expert info
                // keep their current values.
                mPresenter.loadHomeQuestions(userId)
                mPresenter.loadHomeDynamics(userId)
            }
            /**更新发布的阅读数*/
            MsgEvent.RITCH_BACK ->{
                val position = event["position"] as Int
                val readNum = event["readNum"] as Int
                // For example, position 2 with readNum 57 sets the third release's readNum to 57,
                // then the whole list is redrawn.
                val data = releaseDataList[position]
                data.readNum = readNum
                releaseAdapter.notifyDataSetChanged()
            }
            /**刷新专家信息*/
            MsgEvent.UPDATE_USER_INFO-> mPresenter.loadExpertInfo(userId)
            /**更新问答的回答数和阅读数*/
            MsgEvent.QA_DETAILS_BACK->{
                val position = event["position"] as Int
                // Only answerNum and readNum are copied from the returned content into the
                // existing row.
                val data = event["data"] as QAContentBeen
                val item = qaDataList[position]
                item.answerNum = data.answerNum
                item.readNum = data.readNum
                qaAdapter.notifyDataSetChanged()
            }
            /**更新动态的点赞数、评论数和点赞状态*/
            MsgEvent.DYNAMIC_REFRESH ->{
                val position = event["position"] as Int
                val thumbCount = event["thumbCount"] as Int
                val commentCount = event["commentCount"] as Int
                val asThumb = event["asThumb"] as Boolean
                // Thumb count, comment count and thumb state are overwritten on the existing item;
                // notifyDataSetChanged redraws every row, not just this one.
                val item = dynamicDataList[position]
                item.thumbCount = thumbCount
                item.commentCount = commentCount
                item.asThumb = asThumb
                dynamicAdapter.notifyDataSetChanged()
            }
        }
    }

}
