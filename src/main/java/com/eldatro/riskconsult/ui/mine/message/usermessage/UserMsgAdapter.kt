/*
 * Binds user message records to one of two row layouts, chosen from fdType, with the layout
 * resource id itself used as the view type. bindData works the type out again for each position
 * and fills either a feedback row or a live-application row. Each row opens a details screen for
 * the record's id when tapped.
 */
package com.eldatro.riskconsult.ui.mine.message.usermessage

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.UserMsgBeen
import com.eldatro.riskconsult.ui.mine.message.details.MsgDetailsActivity
import com.eldatro.riskconsult.ui.online.applydetails.ApplyDetailsActivity

/**
 * 意见反馈消息 适配器
 */
class UserMsgAdapter(
    context: Context,
    dataList: List<UserMsgBeen>
) : CommonAdapter<UserMsgBeen>(context,dataList) {

    // fdType 为 -1 时是直播申请消息
    override fun getItemViewType(position: Int): Int {
        // Using layout ids as view types lets bindData switch on the same values; any fdType other
        // than -1, including 0 or an unknown code, gets the feedback row.
        return if (getDataList()[position].fdType == -1){
            R.layout.online_item_live_apply
        }else{
            R.layout.item_user_msg
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_user_msg -> {
                val data = getDataList()[position]
                val fdType = data.fdType
                // Codes 3, 4 and 5 share one label, and any other code shows an empty label.
                holder.setText(R.id.tvLabel,when(fdType){
                    1 -> "【意见反馈】"
                    2 -> "【搜索提交】"
                    3-> "【纠错反馈】"
                    4-> "【纠错反馈】"
                    5-> "【纠错反馈】"
                    else -> ""
                })
                holder.setText(R.id.tvTitle,data.remark)
                val tvStatus = holder.getView<TextView>(R.id.tvStatus)
                // The drawable level and the text follow the same rule: status 2 gives level 2 and
                // the handled text, and every other status, such as 0 or 1, gives level 1 and the
                // in-progress text.
                tvStatus.background.level = if(data.status != 2) 1 else 2
                tvStatus.text = if(data.status != 2) "处理中" else "已处理"
                holder.setText(R.id.tvTime,TimeUtils.formatTime(data.createTime.toLong()))
                // Only the record id is passed, so the details screen works from the id alone.
                holder.itemView.setOnClickListener {
                    MsgDetailsActivity.start(context,data.id)
                }
            }

            R.layout.online_item_live_apply ->{
                val data = getDataList()[position]
                holder.setText(R.id.tvTitle,data.remark)
                // Unlike the feedback row, this date uses an explicit year.month.day pattern.
                holder.setText(R.id.time,TimeUtils.formatTime(data.createTime.toLong(),"yyyy.MM.dd"))
                val tvStatus = holder.getView<TextView>(R.id.tvStatus)
                // The raw status is used as the drawable level, so 1, 2 and 3 each select their
                // own badge state.
                tvStatus.background.level = data.status
                when(data.status){
                    1 -> tvStatus.text = "审核中"
                    2 ->tvStatus.text = "审核通过"
                    3 -> tvStatus.text = "审核拒绝"
                }
                holder.itemView.setOnClickListener {
                    ApplyDetailsActivity.start(context,data.id)
                }
            }
        }
    }
}
