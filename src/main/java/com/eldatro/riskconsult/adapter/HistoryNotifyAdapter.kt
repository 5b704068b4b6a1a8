/*
 * Binds the history notice list, showing each notice's text and its formatted creation time. The
 * identity passed to the constructor decides, for every row alike, whether the delete and pin
 * controls are visible. Taps on those controls hand the item and its position to onDeleteNotice or
 * onToTop, and the caller makes the actual change.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.HistoryNotifyBeen

class HistoryNotifyAdapter(
    context:Context,
    val identity:Int,
    dataList:MutableList<HistoryNotifyBeen>,
    private val onDeleteNotice:(HistoryNotifyBeen, position:Int)->Unit,
    private val onToTop:(HistoryNotifyBeen, Int) -> Unit
): CommonAdapter<HistoryNotifyBeen>(context, dataList){
    override fun bindData(holder: ViewHolder, position: Int) {
        getDataList()[position].apply {
            holder.findView<TextView>(R.id.tvContent).text = sbNotice
            holder.setText(R.id.tvTime, TimeUtils.formatTime(createTime.toLong()))
            val tvDelete = holder.findView<TextView>(R.id.tvDelete)
            val tvToTop = holder.findView<TextView>(R.id.tvToTop)
            // Only identity values 2 and 3 show the controls, and any other value hides both; the
            // click listeners below are still attached either way.
            when (identity) {
                2, 3 -> {
                    tvDelete.visibility = View.VISIBLE
                    tvToTop.visibility = View.VISIBLE
                }
                else -> {
                    tvDelete.visibility = View.GONE
                    tvToTop.visibility = View.GONE
                }
            }
            // The pin label follows asTop: a value of 1 shows the cancel-pin text, and any other
            // value shows the pin text.
            tvToTop.text = if (asTop == 1) "取消置顶" else "置顶"
            tvDelete.setOnClickListener{
                onDeleteNotice(this@apply, position)
            }
            tvToTop.setOnClickListener {
                onToTop(this@apply, position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_history_notify
    }
}
