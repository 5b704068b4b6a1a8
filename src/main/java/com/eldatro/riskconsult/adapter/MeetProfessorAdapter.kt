/*
 * Binds each ExpertFounBeen to the item_meet_professor row: status label and fire icon, avatar,
 * name, department with title, hospital, an invitation badge and an optional answer-time range.
 * Taps on a row hand the bound item to the onItemClick callback supplied by the caller.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ExpertFounBeen
import java.text.SimpleDateFormat

class MeetProfessorAdapter(mContext: Context, dataList: List<ExpertFounBeen>,
                           private val onItemClick: (ExpertFounBeen) -> Unit): CommonAdapter<ExpertFounBeen>(mContext, dataList) {

    override fun getItemViewType(position: Int): Int = R.layout.item_meet_professor

    override fun bindData(holder: ViewHolder, position: Int) {
        holder.let {
            val item = dataList[position]
            it.findView<TextView>(com.obrivex.riskconsult.R.id.tvStatus).apply {
                // currentAsSymposia drives three things together: this view's selected state, its
                // text, and the fire icon's visibility below.
                isSelected = item.currentAsSymposia
                text = if (item.currentAsSymposia) "进行中" else "查看解答"
            }

            it.findView<ImageView>(com.obrivex.riskconsult.R.id.ivFire).apply { visibility = if (item.currentAsSymposia) View.VISIBLE else View.GONE }

            //头像
            it.findView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(item.headPortraitUrl)

            //名称
            it.setText(com.obrivex.riskconsult.R.id.tvName, item.expertName)

            //职位
            val positionText = "${item.department}  ${item.title}"
            it.setText(com.obrivex.riskconsult.R.id.tvPosition, positionText)

            //医院名称
            it.setText(com.obrivex.riskconsult.R.id.tvHospital, item.hospitalName)

            //专家标签
            it.findView<TextView>(com.obrivex.riskconsult.R.id.tvExpertLabel).apply { visibility = if (item.asInvitation) View.VISIBLE else View.GONE }

            it.findView<TextView>(R.id.timeTv).apply {
                // The time row shows only when both strings are non-empty. Each is parsed with
                // toLong as epoch milliseconds, so a non-numeric value throws
                // NumberFormatException during binding.
                if (!TextUtils.isEmpty(item.symposiaEnd) && !TextUtils.isEmpty(item.symposiaStart)) {
                    visibility = View.VISIBLE
                    val end = SimpleDateFormat("MM月dd日").format(item.symposiaEnd.toLong())
                    val start = SimpleDateFormat("yyyy年 MM月dd日").format(item.symposiaStart.toLong())
                    // Only the start pattern includes the year, so the label reads year, month and
                    // day of the start, then month and day of the end.
                    it.setText(R.id.timeTv, "答疑时间：$start-$end")
                }
                else visibility = View.GONE
            }

            it.itemView.setOnClickListener {
                onItemClick(item)
            }
        }
    }
}
