/*
 * Binds each week article row to one fixed layout, showing its name and passing the row's item to
 * the click callback.
 */
package com.eldatro.riskconsult.ui.college.aspect.article

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.AspectWeekListBeen

class AspectWeekAdapter(
    context: Context,
    dataList: MutableList<AspectWeekListBeen>,
    private val onItemClick: (AspectWeekListBeen) -> Unit
) : CommonAdapter<AspectWeekListBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.college_item_aspect_week
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        holder.setText(com.obrivex.riskconsult.R.id.mTextView,been.name)
        // The bean is captured at bind time, so a tap reports the item that was shown, not
        // whatever sits at that index later.
        holder.itemView.setOnClickListener { onItemClick(been) }
    }

}
