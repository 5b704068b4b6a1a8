/*
 * Shows system messages in one of two row layouts, chosen by isHistory. Only regular rows are
 * bound here: they get the body text, the formatted creation time and a tap handler that passes
 * the message to onItemClick. History rows are inflated but receive no data or click handling.
 */
package com.eldatro.riskconsult.ui.mine.message.systemmessage

import android.content.Context
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.SystemMsgBeen

class SystemMsgAdapter(
    context: Context,
    dataList:MutableList<SystemMsgBeen>,
    val onItemClick:(item: SystemMsgBeen)->Unit
): CommonAdapter<SystemMsgBeen>(context, dataList){
    /**
     * The layout resource id is also the view type, so bindData can switch on the same value to
     * decide how to fill the row.
     */
    override fun getItemViewType(position: Int): Int = when(getDataList()[position].isHistory){
        true -> R.layout.item_system_msg_history
        false -> R.layout.item_system_msg
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_system_msg->{
                val entity = getDataList()[position]
                holder.setText(R.id.contentTv, entity.body)
                // createTime arrives as a string of epoch milliseconds and is converted with
                // toLong. A value that is not numeric throws NumberFormatException while the row
                // is being bound.
                holder.setText(R.id.timeTv, TimeUtils.formatTime(entity.createTime.toLong(), "yyyy-MM-dd HH:mm"))
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(entity)
                }
            }
        }
    }
}
