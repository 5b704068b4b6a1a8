/*
 * Shows a row of labels where only one can be selected at a time. Tapping an unselected label
 * clears every selection through SelectHelper, marks the tapped label and reports it through
 * onLableItemClick. It then redraws every row. Tapping the label that is already selected does
 * nothing.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen

class TVLableAdapter(
    mContext: Context,
    dataList: MutableList<MultipleTypeBeen>,
    val onLableItemClick: (MultipleTypeBeen) -> Unit
) : CommonAdapter<MultipleTypeBeen>(mContext, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.findView<TextView>(R.id.tvContent).apply {
            text = item.name
            isSelected = item.isSelect
            setOnClickListener {
                // The view's selected state reflects item.isSelect from the last bind, so repeat
                // taps on the current label are ignored.
                if(!it.isSelected){
                    SelectHelper.setAllSelected(dataList,false)
                    item.isSelect = true
                    onLableItemClick.invoke(item)
                    // A full refresh is needed because the label that was selected before may be
                    // anywhere in the list.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_tv_lable
    }
}
