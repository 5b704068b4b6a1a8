/*
 * Feeds a home list where row 0 is a fixed header and every later row shows dataList[position -
 * 1]. getItemViewType picks a layout resource id from the entry's class, and for articles also
 * from its type field. bindData then switches on that same id to fill the row's views. The
 * header's four views are passed to onInitHead rather than filled here. Title, article and expert
 * rows set their own text, images and badges and forward taps to the matching callback, while
 * getItemCount adds one for the header so the position shift stays consistent across all three
 * methods.
 */
package com.eldatro.riskconsult.ui.home

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ArcticleBeen
import com.eldatro.riskconsult.entity.commont.ExpertBeen
import com.eldatro.riskconsult.entity.commont.HomeHeadBeen
import com.eldatro.riskconsult.entity.commont.HomeSpaceBeen

/**
 * The owner supplies the four callbacks: onInitHead fills the header, and the others receive the
 * tapped HomeHeadBeen, ArcticleBeen or ExpertBeen.
 */
class HomeAdapter(
    context: Context,
    dataList: MutableList<out Any>,
    val onInitHead : ((View,View,View,View) -> Unit),
    val onTitleClick : ((HomeHeadBeen) -> Unit),
    val onArticleClick : ((ArcticleBeen) -> Unit),
    val onExpertClick : ((ExpertBeen) -> Unit)
) : CommonAdapter<Any>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        // The branch is chosen by the same layout id that getItemViewType returned, so rows whose
        // id has no branch below, such as item_home_space or item_search_unknown, are left
        // unbound.
        val layoutId = getItemViewType(position)
        when(layoutId){
            R.layout.item_home_head -> {
                // Called on every bind of position 0, so the owner's setup of home_banner,
                // home_grid, home_es and home_update runs again whenever the header is rebound.
                onInitHead(
                    holder.findView(R.id.home_banner),
                    holder.findView(R.id.home_grid),
                    holder.findView(R.id.home_es),
                    holder.findView(R.id.home_update)
                )
            }
            R.layout.item_home_title ->{
                // Shifted by one because position 0 is the header; for example, position 1 reads
                // dataList[0].
                val entity = dataList[position - 1]
                entity.whatIf<HomeHeadBeen> {
                    holder.setText(
                        com.obrivex.riskconsult.R.id.tvTitle,
                        this.model
                    )
                    holder.itemView.setOnClickListener {
                        onTitleClick(this)
                    }
                }
            }
            R.layout.item_home_test ->{
                val entity = dataList[position - 1]
                entity.whatIf<ArcticleBeen> {
                    // getItemViewType sends only type 17 articles to this layout, so this check
                    // matches every article that reaches here.
                    if(type == 17){
                        holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(
                            coverUrl, false, null, 6
                        )
                        (holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvTitle)).apply {
                            text = title
                            // The selected state mirrors asDone == true, so a null asDone counts
                            // as not done.
                            isSelected = asDone == true
                        }
                        val imageView = holder.findView<ImageView>(R.id.ivNew)
                        imageView.drawable.apply {
                            // asNew wins over asTop when setting the drawable level. With both at
                            // 1 the level is 1, asTop 1 alone gives 2, and anything else gives 0.
                            when {
                                asNew == 1 -> level =
                                    1
                                asTop == 1 -> level =
                                    2
                                else -> level =
                                    0
                            }
                        }
                        // This layout labels the count as participants, while the item_home branch
                        // labels it as readers.
                        holder.setText(com.obrivex.riskconsult.R.id.tvRead, "${readNum}人参与")
                        (holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvStatus)).apply {
                            // GONE rather than INVISIBLE, so the status view takes no space unless
                            // asDone is true.
                            visibility = if(asDone == true) View.VISIBLE else View.GONE
                        }
                        holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(customTime.toLong()))
                        holder.findView<View>(com.obrivex.riskconsult.R.id.line).visibility = if(!showLine) View.GONE else View.VISIBLE

                        holder.itemView.setOnClickListener {
                            onArticleClick(this)
                        }
                    }
                }
            }
            R.layout.item_home ->{
                val entity = dataList[position - 1]
                entity.whatIf<ArcticleBeen> {
                    // This return leaves bindData entirely, not just the block. getItemViewType
                    // never maps type 17 to item_home, so it only matters if the two methods
                    // disagree.
                    if(type == 17) return
                    holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mShapedImageView).loadImage(
                        coverUrl, false, null, 6
                    )
                    (holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvTitle)).apply {
                        text = title
                        // The selected state reflects isRead, which the click handler below sets
                        // to true.
                        isSelected = isRead == true
                    }
                    holder.setText(com.obrivex.riskconsult.R.id.tvRead, "${readNum}人阅读")
                    // customTime wins when it is non-empty and not "0"; for example, a customTime
                    // of "0" falls back to createTime.
                    if(!customTime.isNullOrEmpty() && customTime != "0") {
                        holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(customTime.toLong()))
                    }else{
                        holder.setText(com.obrivex.riskconsult.R.id.tvTime, TimeUtils.formatTime(createTime.toLong()))
                    }
                    val imageView = holder.findView<ImageView>(R.id.ivNew)
                    holder.findView<View>(com.obrivex.riskconsult.R.id.line).visibility = if(showLine) View.VISIBLE else View.GONE

                    imageView.drawable.apply {
                        when {
                            asNew == 1 -> {
                                level =
                                    1
                            }
                            asTop == 1 -> {
                                level =
                                    2
                            }
                            else -> {
                                level =
                                    0
                            }
                        }
                    }
                    holder.itemView.setOnClickListener {
                        // isRead is set first, and notifyItemChanged then rebinds this row, so the
                        // title shows its selected state right after the tap.
                        isRead = true
                        onArticleClick(this)
                        notifyItemChanged(position)
                    }
                }
            }
            R.layout.item_home_expert ->{
                val entity = dataList[position - 1]
                entity.whatIf<ExpertBeen> {
                    holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(
                        headPortraitUrl, false, null, 6
                    )
                    (holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvName)).apply {
                        text = expertName
                        // The colour and bold typeface are reapplied on each bind, so a recycled
                        // view always gets this styling.
                        setTextColor(Color.parseColor("#cc333333"))
                        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    }
                    val imageView = holder.findView<ImageView>(R.id.ivNew)
                    // Expert rows toggle the visibility of ivNew on asNew == 1, whereas article
                    // rows change its drawable level instead.
                    imageView.visibility = if (asNew == 1) View.VISIBLE else View.GONE

                    // The department and title are joined with a single space on one line.
                    holder.setText(com.obrivex.riskconsult.R.id.tvPosition,"$department $title")

                    holder.setText(com.obrivex.riskconsult.R.id.tvHospital, hospitalName)
                    holder.findView<View>(com.obrivex.riskconsult.R.id.line).visibility = if(!showLine) View.GONE else View.VISIBLE
                    holder.itemView.setOnClickListener {
                        onExpertClick(this)
                    }
                }
            }
        }
    }

    /**
     * Must stay consistent with getItemCount. Position 0 never reads dataList, so an empty dataList still
     * shows the header.
     */
    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header; data items are shifted by one.
        if(position==0) return R.layout.item_home_head
        // The index is shifted by one to skip the header, matching bindData.
        val entity = dataList[position - 1]
        return when(entity){
            is HomeHeadBeen-> {
                R.layout.item_home_title
            }
            is ArcticleBeen ->{
                // Articles split on type: 17 gets item_home_test and any other value gets
                // item_home, and bindData relies on this split.
                if(entity.type == 17) R.layout.item_home_test else R.layout.item_home
            }
            is ExpertBeen ->{
                R.layout.item_home_expert
            }
            is HomeSpaceBeen ->{
                R.layout.item_home_space
            }
            else ->R.layout.item_search_unknown
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header. For example, three entries give four rows, with positions
        // 1 to 3 mapping to dataList[0] to dataList[2].
        return super.getItemCount()+1
    }
}
