/*
 * Shows one user's profile header and a paged list of their Q&A items, with the presenter calling
 * back into the View methods below. lazyLoad asks for the header and the current page.
 * showUserHome fills the header and sets click handlers that differ when the profile is the
 * viewer's own. showExpertQuestions merges each page into dataList, which the adapter shares. The
 * page counter current is reset by onRefresh and advanced as pages arrive, and message events
 * reload the header or patch the counts of one item.
 */
package com.eldatro.riskconsult.ui.fragment

import com.eldatro.riskconsult.decoration.SimpleDividerItemDecoration
import com.dratetix.lib_common.utils.DensityUtil
import android.annotation.SuppressLint
import android.os.Bundle
import com.eldatro.riskconsult.base.mvp.finishLoad
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView

import com.dratetix.lib_common.utils.LogUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.adapter.ExpertQAAdapter
import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.entity.commont.ExpertQABeen
import com.eldatro.riskconsult.entity.commont.MsgEvent
import com.eldatro.riskconsult.entity.commont.QAContentBeen
import com.eldatro.riskconsult.entity.commont.UserHomePageBeen
import com.eldatro.riskconsult.mvp.contract.UserHomeContract
import com.eldatro.riskconsult.mvp.presenter.UserHomePresenterImpl
import com.eldatro.riskconsult.ui.mine.followandfans.MineFollowActivity
import com.eldatro.riskconsult.ui.mine.info.PersonalDataActivity
import com.eldatro.riskconsult.ui.mine.praise.PraiseDialog
import com.eldatro.riskconsult.ui.dialog.CheckBigPictureDialog

class UserHomeFragment : BaseMVPFragment<UserHomePresenterImpl>(), UserHomeContract.View {

    /**
     * Read from the "userId" argument in initView and passed to every presenter request.
     */
    var userId:String?=null
    override fun getPresenter(): UserHomePresenterImpl = mPresenter

    /**
     * Created on first use, with this fragment as the presenter's view.
     */
    private val mPresenter by lazy { UserHomePresenterImpl(this) }

    /**
     * Next page number to request. It starts at 1, is reset in onRefresh and is incremented in
     * showExpertQuestions, so after a first page arrives it is 2 and onLoadMore asks for page 2.
     */
    var current = 1

    companion object {
        /**
         * Stores userId under the "userId" key that initView reads back. A null id is stored as
         * is.
         */
        fun newInstance(userId:String?): UserHomeFragment {
            val fragment = UserHomeFragment()
            fragment.arguments = Bundle().apply {
                putString("userId",userId)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_home

    override fun initListener() {

    }

    override fun initView(view: View) {
        super.initView(view)
        userId = arguments?.getString("userId")
        LogUtils.e("userId->${userId}","UserHomeFragment")
        // Attaching the lazy adapter here creates it over dataList. The divider that follows is
        // 15dp, converted to pixels.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
                SimpleDividerItemDecoration(mContext,DensityUtil.dp2px(15f).toInt()))
    }

    @SuppressLint("SetTextI18n")
    override fun showUserHome(been: UserHomePageBeen) {
        requireView().findViewById<ShapedImageView>(R.id.ivHead).loadImage(been.headPortraitUrl)
        requireView().findViewById<TextView>(R.id.tvName).text = been.realName
        requireView().findViewById<TextView>(R.id.tvPosition).text = "${been.department} ${been.title}"
        requireView().findViewById<TextView>(R.id.tvHospital).text = been.hospitalName
        requireView().findViewById<TextView>(R.id.tvFollowCounts).text = been.focusTargetCount.toString()
        requireView().findViewById<TextView>(R.id.tvFansCounts).text = been.fansCount.toString()
        requireView().findViewById<TextView>(R.id.tvThumbNum).text = been.thumbCount.toString()
        // Tells the adapter whether the listed items belong to the viewer.
        adapter.setFlag(been.asMyself)
        
        if (been.asMyself) {
            requireView().findViewById<TextView>(R.id.tvQATitle).text = "我的问答"

            requireView().findViewById<TextView>(R.id.tvFollow).isSelected =  false
            // On the viewer's own profile the label depends on asUpdate: "0" gives one label and
            // any other value the other. Both labels open PersonalDataActivity.
            requireView().findViewById<TextView>(R.id.tvFollow).text = if (been.asUpdate == "0")"编辑" else "查看"

            requireView().findViewById<TextView>(R.id.tvFollow).setOnClickListener {
                PersonalDataActivity.launch(mContext)
            }
            requireView().findViewById<TextView>(R.id.tvThumbNum).setOnClickListener {
                // The name and thumb count are captured from this been. A later showUserHome sets
                // the listener again with fresh values.
                praiseDialog.show(childFragmentManager, PraiseDialog::class.java.simpleName,
                        been.realName, been.thumbCount)
            }
            // 9998 opens the follow list, 9999 the fans list
            requireView().findViewById<TextView>(R.id.tvFollowCounts).setOnClickListener {
                MineFollowActivity.start(mContext, 9998)
            }
            requireView().findViewById<TextView>(R.id.tvFansCounts).setOnClickListener {
                MineFollowActivity.start(mContext, 9999)
            }
        } else {
            // A gender of 0 picks the first title and any other value picks the second.
            requireView().findViewById<TextView>(R.id.tvQATitle).text = if (been.gender == 0)"她的问答" else "他的问答"
            requireView().findViewById<TextView>(R.id.tvFollow).text = if (been.asFocus)"取消关注" else "+关注"
            // isSelected holds the follow state. The click handler reads it to choose cancelFollow
            // or follow, and showFollowSuccess and showUnfollowSuccess flip it after the presenter
            // reports success, so taps alternate between the two calls.
            requireView().findViewById<TextView>(R.id.tvFollow).isSelected =  been.asFocus
            requireView().findViewById<TextView>(R.id.tvFollow).setOnClickListener {
                if (it.isSelected) {
                    mPresenter.cancelFollow(userId!!)
                } else {
                    mPresenter.follow(userId!!)
                }
            }
        }

    }

    /**
     * Called after cancelFollow succeeds, so the next tap calls follow.
     */
    override fun showUnfollowSuccess() {
        requireView().findViewById<TextView>(R.id.tvFollow).text = "+关注"
        requireView().findViewById<TextView>(R.id.tvFollow).isSelected =  false
    }

    override fun showFollowSuccess() {
        requireView().findViewById<TextView>(R.id.tvFollow).text = "取消关注"
        requireView().findViewById<TextView>(R.id.tvFollow).isSelected =  true
    }

    fun onCountChanged(integer: Int?) {

    }

    override fun showExpertQuestions(list: MutableList<ExpertQABeen>) {
        // Page 1 replaces the list. An empty first page clears the rows and ends loading with no
        // more to load, without advancing the page.
        if (current == 1) {
            dataList.clear()
            if (list.isEmpty()) {
                adapter.notifyDataSetChanged()
                getRefreshLayout()?.finishLoad(true, false)
                hideLoading()
                return
            }
        }
        // For example, with current at 1 a page of 20 sets current to 2 and keeps load-more
        // enabled. A later page of 7 sets current to 3 and turns load-more off. A later empty page
        // still advances current, appends nothing and turns load-more off.
        current++
        dataList.addAll(list)
        adapter.notifyDataSetChanged()
        // a full page of 20 items means more may follow
        getRefreshLayout()?.finishLoad(true, list.size == 20)
        hideLoading()
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        super.onRefresh(refreshlayout)
        // Resetting to 1 makes showExpertQuestions clear dataList when the first page arrives.
        current = 1
        mPresenter.loadQaList(userId,current)
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        super.onLoadMore(refreshlayout)
        // current already points one past the last page accepted.
        mPresenter.loadQaList(userId,current)
    }

    private val praiseDialog by lazy { PraiseDialog() }
    private val checkBigPicture by lazy { CheckBigPictureDialog() }
    private val dataList = mutableListOf<ExpertQABeen>()
    /**
     * The adapter holds the same dataList instance, so changes to dataList show after
     * notifyDataSetChanged. Tapping a picture passes its list and position to the big-picture
     * dialog.
     */
    private val adapter by lazy {
        ExpertQAAdapter(mContext,dataList){ pictureList, position ->
            checkBigPicture.show(childFragmentManager,pictureList, position)
        }
    }

    override fun lazyLoad() {
        // The loading view is shown only for the first page; it is hidden again in showExpertQuestions.
        if (current == 1)
            showLoading()
        // Both requests go out together, and their results arrive independently through
        // showUserHome and showExpertQuestions.
        mPresenter.loadHomePage(userId)
        mPresenter.loadQaList(userId,current)
    }

    override fun onMsgEvent(event: MsgEvent) {
        super.onMsgEvent(event)
        when(event.event) {
            // reload the user's header info
            MsgEvent.UPDATE_USER_INFO -> mPresenter.loadHomePage(userId)
            // answer and read counts of one item changed
            MsgEvent.QA_DETAILS_BACK -> {
                // The event carries the row position and the updated content. The position indexes
                // dataList as it is currently held.
                val position = event["position"] as Int
                val data = event["data"] as QAContentBeen
                val item = dataList[position]
                // Only the answer and read counts are copied, and the other fields of the row stay
                // as they were.
                item.answerNum = data.answerNum
                item.readNum = data.readNum
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
