/*
 * Binds a mixed college home feed in a RecyclerView, using each item's layout resource id as its
 * view type. bindData switches on that id, checks that the item has the matching entity class,
 * fills the views and routes taps to the constructor callbacks. The banner row nests a horizontal
 * RecyclerView whose list and adapter are created once, lazily, and shared by every bind.
 * notifyBannerChanged refreshes that nested adapter without rebinding the outer row.
 */
package com.eldatro.riskconsult.ui.college.home.content

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.ui.college.ListPictureAdapter
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen.CollegeBeen
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen.CollegeList
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen.DiscussBeen
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen.HeadBeen
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen.LectureBeen
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen.ViewResIdIm
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.extends_.setOnMarginClickListener

/**
 * Every click callback receives the bound item, except onShowPicture, which receives an image list
 * and the tapped index.
 */
class HomeAdapter(
    context: Context,
    dataList : List<ViewResIdIm>,
    val onHeadClick: (HeadBeen) -> Unit,
    val onCollegeClick: (CollegeBeen) -> Unit,
    val onLectureVideoClick: (LectureBeen) -> Unit,
    val onDiscussClick: (DiscussBeen) -> Unit,
    val onShowPicture: (List<ImaBeen>, Int) -> Unit,
    val onThumbClick: (DiscussBeen) -> Unit
) : CommonAdapter<ViewResIdIm>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        // The branches must match the ids that getLayoutId returns. A layout id with no branch
        // here binds nothing, so a recycled holder keeps its old content.
        when (getItemViewType(position)) {
            R.layout.college_details_discuss -> {
                val im = dataList[position]
                // If an item's class does not match its layout id, the row is left unbound.
                if (im is DiscussBeen) {
                    holder.setText(R.id.tvQuestionDescription,im.content)
                    holder.getView<ImageView>(R.id.ivHead).loadImage(im.userHeadImage)
                    holder.setText(R.id.tvName,im.userName)
                    holder.setText(R.id.tvTime,im.releaseTime())
                    holder.setText(R.id.tvBrowse,im.browseStr())
                    holder.setText(R.id.tvCollect,im.collectStr())
                    holder.setText(R.id.tvAnswer,im.answerStr())
                    holder.getView<TextView>(R.id.tvThumb).apply {
                        text = "${im.thumbNum}"
                        // isSelected mirrors asThumb. The click only reports to onThumbClick and
                        // does not change thumbNum or asThumb here.
                        isSelected = im.asThumb
                        setOnClickListener { onThumbClick(im) }
                    }
                    holder.getView<RecyclerView>(R.id.rcvImage).apply {
                        // Holders are recycled, so visibility is set in both branches. Otherwise a
                        // row without images could keep a grid shown for an earlier item.
                        if (im.imageList().isEmpty()){
                            isVisible = false
                        }else{
                            isVisible = true
                            // A new adapter is built on every bind. Its lambda passes the tapped
                            // item's image list and index straight to onShowPicture.
                            adapter = ListPictureAdapter(this@HomeAdapter.context, im.imageList(),3) {dataList,index->onShowPicture(dataList,index) }
                            // taps on the image grid open the discussion as well
                            setOnMarginClickListener(View.OnClickListener { onDiscussClick(im) })
                        }
                    }
                    // Taps elsewhere on the row open the discussion through onDiscussClick.
                    holder.itemView.setOnClickListener { onDiscussClick(im) }
                }
            }
            R.layout.college_details_head -> {
                val im = dataList[position]
                if (im is HeadBeen) {
                    holder.getView<ImageView>(R.id.mImageView).setImageResource(im.resId)
                    holder.setText(R.id.tvHead,im.content)
                    holder.getView<TextView>(R.id.tvMore).isVisible = im.hasMore
                    holder.itemView.setOnClickListener { onHeadClick(im) }
                }
            }
            R.layout.college_banner -> {
                val im = dataList[position]
                if (im is CollegeList) {
                    holder.getView<RecyclerView>(R.id.mRecyclerView).apply {
                        // The layout manager is replaced on every bind, and the nested list
                        // scrolls horizontally.
                        layoutManager = LinearLayoutManager(this@HomeAdapter.context,RecyclerView.HORIZONTAL,false)
                        // A single list backs every banner row. Clearing it first keeps the
                        // previous bind's items from piling up, and after refilling it holds
                        // exactly this item's list.
                        bannerList.clear()
                        bannerList.addAll(im.list)
                        adapter = bannerAdapter
                    }
                }
            }
            R.layout.college_details_lecture_video_home -> {
                val im = dataList[position]
                if (im is LectureBeen) {
                    holder.getView<ImageView>(R.id.ivCover).loadImage(im.coverUrl)

                    holder.setText(R.id.tvTitle,im.title)
                    holder.setText(R.id.tvWatch,im.watchStr())
                    holder.setText(R.id.tvTime,im.timeStr())
                    holder.setText(R.id.tvLecturer,im.userName)

                    holder.itemView.setOnClickListener { onLectureVideoClick(im) }
                }
            }
        }
    }

    /**
     * The view type is the item's own layout id, which is the value bindData's when switches on.
     */
    override fun getItemViewType(position: Int) =
        dataList[position].getLayoutId()

    /**
     * This list is created on first use and mutated in place, so bannerAdapter always sees its
     * current contents.
     */
    private val bannerList by lazy { mutableListOf<CollegeBeen>() }
    private val bannerAdapter by lazy {
        CollegeBannerAdapter(this@HomeAdapter.context, bannerList) {
            onCollegeClick(it)
        }
    }
    /**
     * Calling this before any banner row has been bound creates the adapter at that moment.
     */
    fun notifyBannerChanged(){
        bannerAdapter.notifyDataSetChanged()
    }
}
