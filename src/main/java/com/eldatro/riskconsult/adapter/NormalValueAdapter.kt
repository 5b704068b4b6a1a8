/*
 * Presents a single-choice list of options, each row showing the option's name, an icon chosen by
 * selection state, and a divider. A tap calls the list-wide reset helper, marks the tapped entry
 * selected, reports it to the callback, and then redraws every row.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

class NormalValueAdapter(
    mContext: Context,
    dataList: MutableList<MultipleTypeBeen>,
    val onItemClick: (data: MultipleTypeBeen) -> Unit
):CommonAdapter<MultipleTypeBeen>(mContext, dataList){
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_normal_value
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        val tvContent = holder.findView<TextView>(R.id.tvContent)
        tvContent.text = data.name
        // The selected state is applied to the text view first, and the icon choice below reads it
        // back from there.
        tvContent.isSelected = data.isSelect
        //选中时用第二个图标，否则用第一个
        try {
            // A selected row uses icons[1] and an unselected row uses icons[0]. If the list is too
            // short, the exception is caught and printed, and no image is loaded for this bind.
            if (tvContent.isSelected){
                holder.findView<ImageView>(R.id.mImage).loadImage(data.icons[1])
            }else{
                holder.findView<ImageView>(R.id.mImage).loadImage(data.icons[0])
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        // The divider is hidden only on the last row: with 5 items, position 4 gives 4 + 1 == 5,
        // so it is GONE.
        holder.findView<View>(R.id.line).visibility = if (position + 1 == itemCount) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(dataList, false)
            data.isSelect = true
            onItemClick(data)
            // A full redraw is needed because the previously selected row must also be rebound to
            // show its cleared state.
            notifyDataSetChanged()
        }
    }
}
