/*
 * Shows picker title tabs in a list. Each tab has a label and an image whose selected state
 * follows the item's flag. Tapping a clickable tab makes it the only selected one, reports it and
 * redraws the list.
 */
package com.eldatro.riskconsult.widget.picker

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.widget.picker.entity.PickerTitleBeen

class TitleAdapter(
    context: Context,
    dataList: MutableList<PickerTitleBeen>,
    val onItemClick:(PickerTitleBeen,Int)->Unit
):CommonAdapter<PickerTitleBeen>(context,dataList) {
    override fun getItemViewType(position: Int): Int = R.layout.item_dialog_picker_title

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvTitle).let {
            it.text = item.name
            it.isSelected = item.isSelect
        }
        holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mImageView).isSelected = item.isSelect

        // Tabs with canClick false ignore taps. The callback runs after the selection flags change
        // and before the redraw, and it gets the position captured at bind time.
        holder.itemView.setOnClickListener {
            if (item.canClick){
                SelectHelper.setAllSelected(dataList,false)
                item.isSelect = true
                onItemClick.invoke(item,position)
                notifyDataSetChanged()
            }
        }
    }
}
