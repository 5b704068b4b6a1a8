/*
 * Binds a CollegeInfoBeen to the views of a CollegeDetailsActivity and keeps the follow and join
 * state shown there up to date. The constructor connects the label list to an adapter that shares
 * dataList, and sizes the header container once layout has run. setData must run before follow or
 * unfollow, because both dereference info with !!. Click handlers set in setData pass follow,
 * unfollow, join and profile taps back to the activity, which then calls follow, unfollow or
 * updateJoinState.
 */
package com.eldatro.riskconsult.ui.college.collegedetails

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.activity.ExpertHomeActivity
import com.eldatro.riskconsult.ui.college.entity.CollegeInfoBeen
import com.eldatro.riskconsult.widget.FoldTextView
import com.eldatro.riskconsult.base.mvp.loadImage

class CollegeController(
    val activity: CollegeDetailsActivity
) {

    /**
     * Only this class can write asJoin; setData and updateJoinState set it, and other code can
     * only read it.
     */
    var asJoin = false
        private set
    var info : CollegeInfoBeen? = null
        private set
    /**
     * This is the same list object the adapter holds, so setData changes it in place and then
     * notifies the adapter instead of creating a new one.
     */
    val dataList = mutableListOf<String>()
    var adapter: AdeptAdapter

    init {
        adapter = AdeptAdapter(activity, dataList)
        activity.findViewById<RecyclerView>(R.id.revDoctorLabel)?.run {
            // The labels flow left to right and wrap onto new rows, starting at the left edge.
            layoutManager = FlexboxLayoutManager(activity).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            // The label is needed because, inside run, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@CollegeController.adapter
        }
        // Stretch the header container down to the bottom edge of the tab layout
        activity.findViewById<LinearLayout>(R.id.mLinearLayout)?.post {
            // post defers this until after layout, so top and height are measured values; for
            // example, a top of 400 and a height of 48 make the container 448 px tall.
            val tabLayoutTop:Int = activity.findViewById<TabLayout>(R.id.mTabLayout)!!.top
            val tabLayoutHeight = activity.findViewById<TabLayout>(R.id.mTabLayout)!!.height
            val top = tabLayoutTop+tabLayoutHeight
            val linearLayout = activity.findViewById<LinearLayout>(R.id.mLinearLayout)
            // The cast throws if the container is missing or its parent is not a ConstraintLayout.
            val lp = linearLayout?.layoutParams as ConstraintLayout.LayoutParams
            lp.height = top
            activity.findViewById<LinearLayout>(R.id.mLinearLayout)?.layoutParams = lp
        }

    }

    fun follow(){
        info!!.let {
            // Only the local object changes; expertInfo() then rebuilds the expert line from the
            // updated count.
            it.userFansNum++
            activity.findViewById<TextView>(R.id.tvExpertInfo)?.text = it.expertInfo()
            activity.findViewById<TextView>(R.id.tvFollow)?.run {
                // The selected state also acts as the follow flag that the click listener in
                // setData reads.
                isSelected = true
                text = "已关注"
            }
        }
    }

    fun unfollow(){
        info!!.let {
            it.userFansNum--
            activity.findViewById<TextView>(R.id.tvExpertInfo)?.text = it.expertInfo()
            activity.findViewById<TextView>(R.id.tvFollow)?.run {
                isSelected = false
                text = "+关注"
            }
        }
    }

    // Records the join state and hides the join bar
    fun updateJoinState(asJoin: Boolean) {
        this.asJoin = asJoin
        // The bar is hidden whatever value of asJoin is passed.
        activity.findViewById<ConstraintLayout>(R.id.mConstraintLayout)?.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: CollegeInfoBeen){
        info = data
        asJoin = data.asJoin
        // The labels are replaced each time rather than appended, and duplicates are kept.
        dataList.clear()
        dataList.addAll(data.adeptList())
        adapter.notifyDataSetChanged()
        activity.findViewById<TextView>(R.id.tvTitle2)?.text = data.name
        activity.findViewById<ImageView>(R.id.ivBg)?.loadImage(data.background)
        activity.findViewById<TextView>(R.id.mTextView)?.text = data.introduce
        activity.findViewById<TextView>(R.id.tvNum)?.text = data.hotStr()
        activity.findViewById<FoldTextView>(R.id.tvIntroduction)?.text = data.about
        activity.findViewById<ShapedImageView>(R.id.ivDoctorHead)?.loadImage(data.userHeadImage)
        activity.findViewById<TextView>(R.id.tvDoctorName)?.text = data.userName
        activity.findViewById<TextView>(R.id.tvExpertInfo)?.text = data.expertInfo()
        activity.findViewById<TextView>(R.id.tvDoctorIntroduction)?.text = data.userIntroduction
        // For a master, the else branch is skipped, so the join bar, the join handler and the
        // profile handler are left exactly as they were before.
        if (data.asMaster)
            activity.findViewById<TextView>(R.id.tvFollow)?.visibility = View.GONE
        else {
            activity.findViewById<TextView>(R.id.tvFollow)?.run {
                visibility = View.VISIBLE
                text = if (data.asCare) "已关注" else "+关注"
                isSelected = data.asCare
                setOnClickListener {
                    // A selected button (already following) calls unfollowMaster; otherwise it
                    // calls followMaster.
                    if (it.isSelected) activity.unfollowMaster(data.userId) else activity.followMaster(data.userId)
                }
            }
            // The join bar shows only when the user has not joined.
            if (data.asJoin) activity.findViewById<ConstraintLayout>(R.id.mConstraintLayout)?.visibility = View.GONE
            else activity.findViewById<ConstraintLayout>(R.id.mConstraintLayout)?.visibility = View.VISIBLE
            // These listeners capture this data object, so a later setData call replaces them with
            // ones bound to the new data.
            activity.findViewById<TextView>(R.id.tvJoin)?.setOnClickListener { activity.joinCollege(data.id) }
            activity.findViewById<View>(R.id.doctorInfo)?.setOnClickListener {
                // The expert's id travels to ExpertHomeActivity as the "userId" extra.
                activity.startActivity(Intent(activity, ExpertHomeActivity::class.java)
                    .putExtras(Bundle().apply { putString("userId", data.userId) }))
            }
        }
    }

}
