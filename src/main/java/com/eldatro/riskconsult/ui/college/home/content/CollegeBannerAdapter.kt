/*
 * Binds each college entry to a card in a RecyclerView. bindData fills the background, icon, name,
 * hot value, extra info and a nested label list. The "+" label is made INVISIBLE rather than GONE,
 * so a card keeps its size whether or not the entry is joined. Tapping a card passes the bound
 * entry to onItemClick.
 */
package com.eldatro.riskconsult.ui.college.home.content

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.BaseContract
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen
import com.eldatro.riskconsult.base.mvp.loadImage

class CollegeBannerAdapter(
    context: Context,
    dataList: MutableList<CollegeHomeBeen.CollegeBeen>,
    private val onItemClick: (CollegeHomeBeen.CollegeBeen) -> Unit
) : CommonAdapter<CollegeHomeBeen.CollegeBeen>(context,dataList) {

    /**
     * Each entry's own layout id serves as the view type, so entries with different layouts get
     * separate holders and a recycled view is never rebound with another layout.
     */
    override fun getItemViewType(position: Int): Int =
        dataList[position].getLayoutId()

    override fun bindData(holder: ViewHolder, position: Int) {
        val college = dataList[position]
        // The background depends on the position as well as the entry, so the same entry can show
        // a different background at another index.
        holder.itemView.findViewById<ConstraintLayout>(com.obrivex.riskconsult.R.id.mConstraintLayout).setBackgroundResource(college.itemBgRes(position))
        // 图标
        holder.itemView.findViewById<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(college.icon,false)
        // 学院名称
        holder.setText(R.id.tvCollegeName,college.name)
        // 热度
        holder.setText(R.id.tvHot,college.hotStr())
        // 附加信息
        holder.setText(R.id.tvAttachInfo,college.attachInfo())
        // 文字“+”
        holder.itemView.findViewById<TextView>(R.id.tvAddLabel).visibility =
            if (college.asJoin) View.VISIBLE else View.INVISIBLE
        // 标签
        holder.itemView.findViewById<RecyclerView>(R.id.rcvLabel).apply {
            // A fresh layout manager and adapter are set on every bind, because the nested list
            // comes from a recycled holder and may still show labels from an earlier entry.
            layoutManager = FlexboxLayoutManager(this@CollegeBannerAdapter.context).apply {
                // With WRAP, labels that do not fit the width move to a new row instead of
                // overflowing a single line.
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            // The nested adapter gets only this entry's labelList, so each card lists just its own
            // labels.
            adapter = CollegeLabelAdapter(
                this@CollegeBannerAdapter.context,
                college.labelList()
            )
        }
        // 点击事件
        holder.itemView.setOnClickListener { onItemClick(college) }
    }
}
