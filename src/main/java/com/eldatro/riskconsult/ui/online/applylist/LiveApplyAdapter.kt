/*
 * Binds each live-stream application record into a list row, showing its title, its start time
 * formatted as yyyy.MM.dd, and a status label whose background drawable level follows the status
 * code. Tapping a row passes that record to the callback the owner supplies.
 */
package com.eldatro.riskconsult.ui.online.applylist

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.LiveApplyBeen

class LiveApplyAdapter(
    context: Context,
    dataList: List<LiveApplyBeen>,
    private val onItemClick: (LiveApplyBeen) -> Unit
) : CommonAdapter<LiveApplyBeen>(context, dataList) {
    override fun getItemViewType(position: Int): Int {
        return R.layout.online_item_live_apply
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = getDataList()[position]

        holder.setText(com.obrivex.riskconsult.R.id.tvTitle, item.title)
        holder.setText(
            R.id.time,
            TimeUtils.formatTime(item.startTime.toLong(), "yyyy.MM.dd")
        )

        val view = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvStatus)
        val background = view.background
        // 背景的 level 跟随审核状态切换
        background.level = item.status
        // Only codes 1, 2 and 3 set a label; any other code leaves the text as the recycled row
        // last had it, though the level is still set.
        when (item.status) {
            1 -> {
                view.text = "审核中"
            }
            2 -> {
                view.text = "审核通过"
            }
            3 -> {
                view.text = "审核拒绝"
            }
        }

        // The listener is reset on every bind so a recycled row reports its current item.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
