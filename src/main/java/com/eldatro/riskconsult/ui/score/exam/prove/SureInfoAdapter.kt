/*
 * List adapter for the confirmation dialog, where each user info entry becomes one row with its
 * name on the left and its value on the right.
 */
package com.eldatro.riskconsult.ui.score.exam.prove

import android.content.Context

import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.score.exam.entity.ProveInfoBeen

class SureInfoAdapter(
    context: Context,
    dataList: MutableList<ProveInfoBeen.UserInfo>
) : CommonAdapter<ProveInfoBeen.UserInfo>(context, dataList) {
    // The layout id doubles as the view type
    override fun getItemViewType(position: Int): Int = com.eldatro.riskconsult.R.layout.item_dialog_prove_info
    /**
     * Binding looks up the entry by its adapter position in dataList.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val info = dataList[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvLeft, info.name)
        holder.setText(com.obrivex.riskconsult.R.id.tvRight, info.value)
    }
}
