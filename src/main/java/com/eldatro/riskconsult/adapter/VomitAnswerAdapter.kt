/*
 * Shows answers as a single-choice list: each row shows an item's text and selected state, and a
 * tap clears every item's selection through SelectHelper, marks the tapped item and rebinds the
 * whole list.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView

import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.VomitAnswerBeen

class VomitAnswerAdapter(
    context: Context,
    dataList: MutableList<VomitAnswerBeen>
) : CommonAdapter<VomitAnswerBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        (holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent)).run {
            text = been.cntent
            isSelected = been.isSelect
            setOnClickListener {
                // Clearing all items before setting the tapped one ensures at most one answer
                // stays selected.
                SelectHelper.setAllSelected(dataList, false)
                been.isSelect = true
                // A full refresh is used because the previously selected row can be anywhere in
                // the list.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemViewType(position: Int): Int =
        R.layout.item_vomit_answer
}
