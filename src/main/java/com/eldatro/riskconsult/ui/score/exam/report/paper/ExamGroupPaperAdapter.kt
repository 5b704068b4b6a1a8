/*
 * Binds one exam group paper to an item_exam_group_paper row: the title, the question count and
 * time limit, the time taken, the group line, the full and earned score, and the rank. The time
 * taken is split into hours, minutes and seconds, and only the non-zero parts are shown. Numbers
 * in the time, score and rank are coloured with SpannableStringBuilder spans. Each row gets a
 * click listener that hands the item and its position to the onItemClick lambda given by the
 * owner.
 */
package com.eldatro.riskconsult.ui.score.exam.report.paper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.score.exam.entity.ExamGroupPaperBeen

/**
 * The onItemClick lambda is called with the bound item and its adapter position whenever a row is
 * tapped.
 */
class ExamGroupPaperAdapter(
    context: Context,
    dataList: List<ExamGroupPaperBeen>,
    val onItemClick: (data: ExamGroupPaperBeen, position: Int) -> Unit
) : CommonAdapter<ExamGroupPaperBeen>(context, dataList) {

    //去掉分数末尾多余的".0"
    val regex by lazy { Regex("""\.0+$""") }

    /**
     * Every position uses the same layout, so the layout id also serves as the view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_exam_group_paper

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        // The item is read straight from the list that CommonAdapter holds, so the list must
        // already contain the position being bound.
        val item = getDataList().get(position)
        holder.setText(R.id.tvTopicTitle, item.title)
        holder.setText(
            id = com.obrivex.riskconsult.R.id.tvContent,
            text = "${item.questionNum}题，${item.duration}分钟"
        )
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTime).let { tv ->
            val useDuration = item.useDuration
            // The "用时:" label is plain, and each number appended later gets its own colour span.
            val builder = SpannableStringBuilder("用时:")
            // A value of 3725 seconds gives hour 1, minute 62-60=2 and second 3725-3600-120=5, so
            // the row shows 1小时2分5秒. A value of zero or less skips the split and shows 0分.
            tv.text = if (useDuration > 0) {
                //这个项目没有天数
                //计算小时
                val hour = useDuration / 3600
                //计算分钟
                val minute = useDuration / 60 - hour * 60
                //计算秒
                val second = useDuration - hour * 3600 - minute * 60
                val buffer = StringBuffer()
                if (hour > 0) {
                    builder.append("$hour", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("小时")
                    if (minute > 0 || second > 0) {
                        if (minute > 0) {
                            builder.append("$minute", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("分")
                            if (second > 0) {
                                builder.append("$second", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("秒")
                            }
                        } else {
                            if (second > 0) {
                                // When there are hours and seconds but no minutes, a 0分 is written
                                // out, so 3605 seconds shows 1小时0分5秒 rather than 1小时5秒.
                                builder.append("${0}", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("分")
                                    .append("$second", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("秒")
                            }
                        }
                    }
                } else {
                    // Under an hour, a missing part is simply dropped: 120 shows 2分 and 45 shows
                    // 45秒.
                    if (minute > 0) {
                        builder.append("$minute", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("分")
                        if (second > 0) {
                            builder.append("$second", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("秒")
                        }
                    } else {
                        if (second > 0) {
                            builder.append("$second", ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append("秒")
                        }
                    }
                }
                builder
            } else {
                "0分"
            }
        }
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvScore).let { tv ->
            holder.setText(R.id.tvGroup,item.subTitle+"   "+item.groupName)
            // Both scores go through regex, so 100.0 becomes 100 while 85.5 is left as it is. Only
            // the earned score is coloured.
            tv.text = SpannableStringBuilder()
                .append("总分:${"${item.fullScore}".replace(regex, "")}分")
                .append("     ")
                .append("得分:")
                .append(
                    "${item.score}".replace(regex, ""),
                    ForegroundColorSpan(Color.parseColor("#FF5B2F")),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                ).append("分")
        }
        holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvRank).let { tv->
            tv.text = SpannableStringBuilder().append("第 ")
                .append("${item.rank}",ForegroundColorSpan(Color.parseColor("#FF5B2F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" 名")
        }
        // The listener is set again on every bind, so a recycled view always reports its current
        // item and position.
        holder.itemView.setOnClickListener {
            onItemClick(item,position)
        }
    }
}
