/*
 * Binds one college row per item (icon, name, popularity text, extra info, a join-status label and
 * a wrapping tag list) and sends taps on the row or its tag list to the owner's onItemClick
 * callback. Items are read from the dataList given to CommonAdapter and are never changed here, so
 * the owner changes an item and then notifies the adapter to redraw it.
 */
package com.eldatro.riskconsult.ui.college.collegelist

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.CollegeHomeBeen
import com.eldatro.riskconsult.ui.college.home.content.CollegeLabelAdapter
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.extends_.setOnMarginClickListener

class CollegeAdapter(
    context: Context,
    dataList: List<CollegeHomeBeen.CollegeBeen>,
    private val onItemClick: (been:CollegeHomeBeen.CollegeBeen) -> Unit
) : CommonAdapter<CollegeHomeBeen.CollegeBeen>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        holder.findView<ImageView>(R.id.ivHead).loadImage(been.icon)
        holder.setText(R.id.tvCollegeName,been.name)
        holder.setText(R.id.tvHot,been.hotStr())
        holder.setText(R.id.tvInfo,been.attachInfo())
        // isSelected follows asJoin so the label's selected-state styling matches its text; both
        // branches set both values because row views are reused for other items.
        holder.findView<TextView>(R.id.tvStatus).run {
            if(been.asJoin){
                isSelected = true
                text = "已加入"
            }else{
                isSelected = false
                text = "立即加入"
            }
        }
        holder.findView<RecyclerView>(R.id.rcvLabel).run {
            // A new FlexboxLayoutManager and label adapter are built on every bind, so the current
            // item's tags flow left to right and wrap onto new rows.
            val flexboxLayoutManager = FlexboxLayoutManager(this@CollegeAdapter.context)
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            layoutManager = flexboxLayoutManager
            adapter = CollegeLabelAdapter(this@CollegeAdapter.context,been.labelList())
            // Clicks on the label list open the college as well
            setOnMarginClickListener {
                onItemClick(been)
            }
        }
        // The listener is replaced on each bind, so a reused row always reports the item it now
        // shows.
        holder.itemView.setOnClickListener {
            onItemClick(been)
        }
    }

    /**
     * Every position returns the same layout resource id, so all rows share one view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.college_item_all
}
