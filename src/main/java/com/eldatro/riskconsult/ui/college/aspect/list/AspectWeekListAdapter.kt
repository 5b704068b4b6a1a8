/*
 * Puts each week entry's name into a row and passes row taps to the callback supplied by the
 * activity. Every position returns the same view type, so all rows share one layout.
 */
package com.eldatro.riskconsult.ui.college.aspect.list

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.AspectWeekBeen

class AspectWeekListAdapter(
        context: Context,
        dataList: List<AspectWeekBeen>,
        val onItemClick: (AspectWeekBeen) -> Unit): CommonAdapter<AspectWeekBeen>(context, dataList){

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        holder.setText(com.obrivex.riskconsult.R.id.mTextView, been.name)
        // The listener is set again on every bind, so a recycled row always reports the entry it
        // now shows.
        holder.itemView.setOnClickListener { onItemClick(been) }
    }

    override fun getItemViewType(position: Int): Int = R.layout.college_item_aspect_week_list
}
