/*
 * Shows each CharSequence in the list as the text of one item_tools_result row, so any spans in
 * the content reach the TextView unchanged.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

class ToolsResultAdapter(
    context: Context,
    dataList: MutableList<CharSequence>
) : CommonAdapter<CharSequence>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val content = dataList[position]
        (holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView)).text = content
    }

    /**
     * All rows share this layout id as their single view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_tools_result
}
