/*
 * Binds each PositionBeen as a row of the position list and sends taps on clickable rows to the
 * callback with the row's index. The data decides both the row text and whether taps are sent.
 */
package com.eldatro.riskconsult.ui.college.level

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.PositionBeen

class PositionAdapter(
    context: Context,
    dataList: List<PositionBeen>,
    private val onItemClick: (PositionBeen, Int) -> Unit
) : CommonAdapter<PositionBeen>(context, dataList) {
    override fun getItemViewType(position: Int): Int = R.layout.college_item_level_position

    override fun bindData(holder: ViewHolder, position: Int) {
        val d = getDataList()[position]
        // showStr gets true only for the last row, for example position 2 of a three-item list.
        holder.setText(com.obrivex.riskconsult.R.id.mTextView, d.showStr(position + 1 == getDataList().size))
        // Rows whose asClick is false ignore taps.
        holder.itemView.setOnClickListener { if (d.asClick) onItemClick(d, position) }
    }
}
