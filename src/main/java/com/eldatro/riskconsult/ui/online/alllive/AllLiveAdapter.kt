/*
 * Binds live sessions into two row layouts chosen per item by status: getItemViewType returns the
 * layout resource id itself as the view type, and bindData switches on that same id to fill the
 * matching views. Live rows highlight today's sessions and show an enrol or join state, while
 * replay rows show whether the replay can be opened. Taps go back through the two constructor
 * callbacks, so the hosting screen decides what a live or replay click does.
 */
package com.eldatro.riskconsult.ui.online.alllive

import android.content.Context
import android.view.View
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.AllLiveBeen

/**
 * onReplayClick fires for rows with the replay layout and onLiveClick for all other rows; the
 * adapter only passes the tapped item through.
 */
class AllLiveAdapter(context: Context,
                     dataList: MutableList<AllLiveBeen>,
                     val onReplayClick: (AllLiveBeen) -> Unit,
                     val onLiveClick: (AllLiveBeen) -> Unit
) :
    CommonAdapter<AllLiveBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        val item = getDataList()[position]
        // Only liveStatus 2 picks the replay layout; any other value, including unknown ones,
        // falls back to the live layout.
        return if (item.liveStatus == 2) R.layout.item_all_live_replay
        else R.layout.item_all_live_live
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_all_live_live -> {
                val item = getDataList()[position]
                // One flag drives the selected state of the time text, the circle and line2
                // together, so today's rows are marked the same way across all three views.
                val select = item.isToday()
                (holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTime)).run {
                    isSelected = select
                    text = item.showTimeStr()
                }
                (holder.getView<ImageView>(R.id.ivCircle)).isSelected = select
                holder.getView<View>(com.obrivex.riskconsult.R.id.line2).isSelected = select

                holder.setText(R.id.tvLiveTitle, item.title)
                // loads the cover image into the view
                holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivCover).loadImage(item.coverUrl)

                holder.setText(com.obrivex.riskconsult.R.id.tvLecturer, "讲师：${item.lecturer}")

                (holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus)).run {
                    // The background's drawable level encodes the button state: 0 when not yet
                    // enrolled and 1 once enrolled; the replay branch adds 2 for ended.
                    val d = background
                    // liveType 0 uses sign-up wording and any other type uses join-meeting
                    // wording; the popularity count and drawable levels are the same in both
                    // branches.
                    if (item.liveType == 0){
                        holder.setText(com.obrivex.riskconsult.R.id.tvNum, "${item.hotNum}人气")
                        if(!item.asEnrol){
                            text = "报名"
                            d.level = 0
                        }else{
                            text = "已报名"
                            d.level = 1
                        }
                    }else{
                        holder.setText(com.obrivex.riskconsult.R.id.tvNum, "${item.hotNum}人气")
                        if(!item.asEnrol){
                            text = "加入会议"
                            d.level = 0
                        }else{
                            text = "已加入"
                            d.level = 1
                        }
                    }
                }

                // The listener is reset on every bind because holders are reused, so a recycled
                // row fires with its current item rather than an earlier one.
                holder.itemView.setOnClickListener { onLiveClick(item) }
            }
            R.layout.item_all_live_replay -> {
                val item = getDataList()[position]

                (holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTime)).run {
                    text = item.showTimeStr()
                }

                holder.setText(R.id.tvLiveTitle, item.title)
                holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivCover).loadImage(item.coverUrl)

                holder.setText(com.obrivex.riskconsult.R.id.tvLecturer, "讲师：${item.lecturer}")

                (holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus)).run {
                    // asOpen chooses between an openable replay (level 0) and an ended session
                    // (level 2); the popularity count is shown either way.
                    if (item.asOpen) {
                        text = "查看回放"
                        val d = background
                        d.level = 0
                        holder.setText(com.obrivex.riskconsult.R.id.tvNum, "${item.hotNum}人气")
                    } else {
                        text = "已结束"
                        val d = background
                        d.level = 2
                        holder.setText(com.obrivex.riskconsult.R.id.tvNum, "${item.hotNum}人气")
                    }
                }

                holder.itemView.setOnClickListener { onReplayClick(item) }
            }
        }
    }

}
