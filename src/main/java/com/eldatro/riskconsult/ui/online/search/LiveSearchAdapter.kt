/*
 * Binds each live item to one row layout and passes row taps to the callback the activity
 * supplies. The status label's text, enabled state and background level come from liveStatus,
 * asOpen and asEnrol. The tap is handled on the whole row, so a disabled label does not block it.
 */
package com.eldatro.riskconsult.ui.online.search

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import android.widget.TextView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.OnlineLiveBeen

class LiveSearchAdapter(
    context: Context,
    dataList: List<OnlineLiveBeen>,
    private val onLiveItemClick:(OnlineLiveBeen)->Unit
):CommonAdapter<OnlineLiveBeen>(context,dataList){

    /**
     * Every row uses the same layout, and its id serves as the view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_online_live

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]

        holder.getView<ImageView>(R.id.ivCover).loadImage(been.coverUrl)
        holder.setText(R.id.tvTitle,been.title)
        holder.setText(R.id.tvLabel,"\u8bb2\u5e08\uff1a${been.lecturer}")
        holder.getView<TextView>(R.id.tvStatus).apply {
            val background = this.background
            // Status 2 matches the value the activity sets on LIVE_OVER. Such rows are always
            // enabled, with level 0 when asOpen is true and level 2 otherwise.
            if (been.liveStatus == 2){
                this.isEnabled = true
                holder.setText(R.id.tvNum,"${been.hotNum}\u4eba\u6c14")
                if (been.asOpen){
                    background.level = 0
                    this.text = "\u67e5\u770b\u56de\u653e"
                }else {
                    this.text = "\u5df2\u7ed3\u675f"
                    background.level = 2
                }
            }else {
                holder.setText(R.id.tvNum,if (been.liveType == 1) "${been.hotNum}\u4eba\u6c14" else "${been.hotNum}\u4eba\u6c14")
                // Enrolled rows get level 1 and a disabled label; rows not yet enrolled get level
                // 0 and stay enabled.
                if (been.asEnrol){
                    this.text = "\u5df2\u62a5\u540d"
                    background.level = 1
                    isEnabled = false
                }else {
                    this.text = "\u62a5\u540d"
                    background.level = 0
                    isEnabled = true
                }
            }
        }

        // The listener is replaced on every bind, so it always refers to the item now at this
        // position.
        holder.itemView.setOnClickListener { onLiveItemClick(been) }
    }
}
