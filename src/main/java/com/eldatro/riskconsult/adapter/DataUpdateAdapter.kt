/*
 * Shows a list of content updates, one layout per row, filling each row with its formatted update
 * time, text and a type label. A tap maps the row's atcType through getAppJumpType. A result of 9
 * opens the video detail screen with the item's indexId; any other result, 0 included, opens
 * RichTextActivity with the indexId, the mapped type and paragraphType.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.content.Intent
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.DataUpdateBeen
import com.eldatro.riskconsult.ui.activity.RichTextActivity
import com.eldatro.riskconsult.ui.video.details.TVDetailsActivity
import com.eldatro.riskconsult.utils.AppHelper

class DataUpdateAdapter(mContext: Context,
                        dataList: List<DataUpdateBeen>) :CommonAdapter<DataUpdateBeen>(mContext,dataList){

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_data_update
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        // updateTime is converted to a Long before TimeUtils formats it.
        holder.setText(com.obrivex.riskconsult.R.id.tvTime,TimeUtils.formatTime(data.updateTime.toLong()))
        holder.setText(com.obrivex.riskconsult.R.id.tvContent,data.content)
        holder.setText(R.id.lableTv, AppHelper.getTypeLabel(data.atcType))

        holder.itemView.setOnClickListener {
            // The mapping is computed again in the else branch; the function is pure, so both
            // calls give the same value.
            if(getAppJumpType(data.atcType) == 9){
                val intent = Intent(context.applicationContext, TVDetailsActivity::class.java)
                intent.putExtra("id",data.indexId)
                context.startActivity(intent)
            }else{
                RichTextActivity.start(context, data.indexId, getAppJumpType(data.atcType), data.paragraphType)
            }
        }
    }

    // maps an update's atcType to the type used when opening the detail page
    private fun getAppJumpType(atcType: Int): Int {
        // Most codes map to themselves. 5 and 7 swap, and 14, 15, 16 and 17 become 10, 13, 11 and
        // 12. Any code not listed, for example 10, gives 0.
        return when(atcType){
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 7
            6 -> 6
            7 -> 5
            8 -> 8
            9 -> 9
            14 -> 10
            15 -> 13
            16 -> 11
            17 -> 12
            18 -> 18
            else -> 0
        }
    }
}
