/*
 * Binds a list of label strings to rows, setting each row's mTextView to the string at that
 * position.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.content.Context

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

class ExpertLabelAdapter(context: Context,list: MutableList<String>): CommonAdapter<String>(context,list){
    override fun bindData(holder: ViewHolder, position: Int) {
        holder.setText(com.obrivex.riskconsult.R.id.mTextView,dataList[position])
    }

    /**
     * Returns the label item layout id as the view type for every position.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_consultation_expert_label
}
