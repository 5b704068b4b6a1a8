/*
 * Binds each exam group in the list shared with the host screen to one row: logo, name, rank,
 * nickname, exam count and average score. A tap on a row goes to the host's callback with the
 * group and its position.
 */
package com.eldatro.riskconsult.ui.score.exam.report.group

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupBeen

class ExamGroupAdapter(
        context: Context,
        dataList: List<ExamGroupBeen>,
        private val onItemClick: (ExamGroupBeen, Int) -> Unit
) : CommonAdapter<ExamGroupBeen>(context, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(item.groupLogo)
        holder.setText(R.id.tvGroupName, item.groupName)
        holder.setText(com.obrivex.riskconsult.R.id.tvRank, "排名\n${item.rank}")
        holder.setText(R.id.tvUserName, item.nickName)
        holder.setText(R.id.tvTimes, "考试次数：${item.times}")
        // The score is formatted to two decimals, and the regex strips them only when both are
        // zeros: 85.0 gives "85.00" and then "85", while 85.5 stays "85.50".
        holder.setText(R.id.tgvAverage, "考试平均分：${
            String.format("%.2f", item.avgScore).replace("\\.0+$".toRegex(), "")
        }")
        holder.itemView.setOnClickListener {
            onItemClick(item, position)
        }
    }

    /**
     * Every row returns the same layout id as its view type, so all items share one layout.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_exam_group
}
