/*
 * Shows each string of a list as one item, using the college_item_expert_adept layout for every
 * position and writing that string into the item's text view.
 */
package com.eldatro.riskconsult.ui.college.collegedetails

import android.content.Context

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

class AdeptAdapter(
    context: Context,
    dataList: List<String>
) : CommonAdapter<String>(context, dataList) {

    override fun getItemViewType(i: Int): Int = R.layout.college_item_expert_adept

    override fun bindData(holder: ViewHolder, i: Int) {
        holder.setText(com.obrivex.riskconsult.R.id.mTextView, getDataList()[i])
    }
}
