/*
 * Binds each download record to a row. The row shows the title, the type name, the coin cost in
 * orange between fixed labels, and the download time formatted from costTime. Row taps go to the
 * onItemClick callback supplied by the activity.
 */
package com.eldatro.riskconsult.ui.download.record

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.download.entity.DownloadRecordBeen

class DownloadRecordAdapter(
    context: Context,
    dataList: List<DownloadRecordBeen>,
    val onItemClick: (DownloadRecordBeen,Int) -> Unit
) : CommonAdapter<DownloadRecordBeen>(context,dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        getDataList()[position].let {
            holder.setText(com.obrivex.riskconsult.R.id.tvTitle,it.title)
            holder.setText(com.obrivex.riskconsult.R.id.tvType,it.typeName)
            holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvScore).text = SpannableStringBuilder("消耗：")
                    .append(it.costCoin.toString(),
                            ForegroundColorSpan(Color.parseColor("#FFA200")),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("学分")
            holder.setText(com.obrivex.riskconsult.R.id.tvTime, "下载时间：${TimeUtils.formatTime(it.costTime.toLong(), "yyyy.MM.dd HH:mm")}")
            // The listener keeps the record and position from bind time, so a tap reports the row
            // as it was last bound.
            holder.itemView.setOnClickListener { _ ->
                onItemClick(it,position)
            }
        }
    }

    /**
     * Every position uses the same row layout, which is returned as the view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_download_record
    }
}
