/*
 * Renders MeetProfessorHeadBeen items with the item_meet_profrssor_head layout. Its protected
 * no-argument constructor passes null for both the context and the list to CommonAdapter.
 */
package com.eldatro.riskconsult.adapter

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MeetProfessorHeadBeen
import com.eldatro.riskconsult.widget.FoldTextView

class MeetProfessorHeadAdapter protected constructor(): CommonAdapter<MeetProfessorHeadBeen>(null, null) {
    override fun getItemViewType(position: Int): Int = R.layout.item_meet_profrssor_head

    override fun bindData(holder: ViewHolder, position: Int) {
        holder.let {
            it.itemView.apply {
                val item = dataList[position]
                // Text is set only when the row's root view is itself a FoldTextView; any other
                // root is left untouched.
                if (this is FoldTextView) {
                    it.setText(com.obrivex.riskconsult.R.id.mCollapsibleTextView, item.contentStr)
                }
            }
        }
    }
}
