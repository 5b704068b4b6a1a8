/*
 * Binds each LevelBeen's name into the item row and sends a tap on the whole row to the callback
 * supplied by the owning screen.
 */
package com.eldatro.riskconsult.ui.college.level

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.LevelBeen

class LevelAdapter(
    context: Context,
    dataList: List<LevelBeen>,
    private val onItemClick: (LevelBeen) -> Unit
) : CommonAdapter<LevelBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int = R.layout.college_item_level

    override fun bindData(holder: ViewHolder, position: Int) {
        val d = getDataList()[position]
        holder.setText(com.obrivex.riskconsult.R.id.mTextView, d.name)
        // The item is captured when the row is bound, so the callback gets the item shown at that
        // moment.
        holder.itemView.setOnClickListener { onItemClick(d) }
    }

}
