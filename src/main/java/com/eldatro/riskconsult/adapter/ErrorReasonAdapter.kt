/*
 * Shows error reasons as selectable text rows. A tap marks the tapped reason, reports it with its
 * position through onItemClick, and redraws the list.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ErrorReasonBeen

class ErrorReasonAdapter(context: Context, dataList: List<ErrorReasonBeen>, private val onItemClick:(ErrorReasonBeen, Int)->Unit):
    CommonAdapter<ErrorReasonBeen>(context, dataList){
    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        val tv = holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView)
        with(been){
            tv.text = content
            tv.isSelected = isSelect
            // The click runs SelectHelper.setAllSelected over the whole list before setting this
            // item's flag, so the callback already sees the item marked. The position passed is
            // the one captured when the row was bound.
            tv.setOnClickListener {
                SelectHelper.setAllSelected(getDataList(), false)
                isSelect = true
                onItemClick(been, position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The layout resource id serves as the view type and is the same for every position.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_error_reason
}
