/*
 * Binds each consultation review record into one row layout. The record's isExpert flag decides
 * the labels, the content, the points wording and the action button. Expert rows show the applying
 * unit, the applicant and the points earned. Other rows show the expert name and the points spent,
 * and hide the suggestion line. The action button passes the record and its position to
 * onSuggestion, and tapping the row opens the details screen for the record's id.
 */
package com.eldatro.riskconsult.ui.consultation.review

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.details.DetailsActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen

class ReviewAdapter(
    context: Context,
    dataList: List<ConsultationReviewBeen>,
    private val onSuggestion: (ConsultationReviewBeen, Int) -> Unit
) : CommonAdapter<ConsultationReviewBeen>(context, dataList) {

    override fun bindData(
        holder: ViewHolder,
        position: Int
    ) {
        val been = dataList[position]
        val tvHint2 = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvHint2)
        val tvHint3 = holder.findView<TextView>(R.id.tvHint3)
        val tvHint5 = holder.findView<TextView>(R.id.tvHint5)
        val tvContent2 = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvContent2)
        val tvContent3 = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvContent3)
        val tvContent5 = holder.findView<TextView>(R.id.tvContent5)
        // Both branches set the text and the visibility of the same views, so a recycled holder
        // never keeps the previous row's state.
        if (been.isExpert) {
            tvHint2.text = "申请单位："
            tvHint3.text = "申请人："
            tvHint5.text = "收入积分："
            tvContent2.text = been.userHospital
            tvContent3.text = been.userName
            tvHint3.visibility = View.VISIBLE
            tvContent3.visibility = View.VISIBLE
        } else {
            tvHint2.text = "会诊专家："
            tvHint3.text = "会诊意见："
            tvHint5.text = "消耗积分："
            tvContent2.text = been.expertName
            tvContent3.text = been.expSuggest
            tvHint3.visibility = View.GONE
            tvContent3.visibility = View.GONE
        }
        tvContent5.text = been.showScore()
        holder.setText(com.obrivex.riskconsult.R.id.tvContent1, "会诊标题：${been.applyTitle}")
        // The end time is formatted without a date, so the text reads as a range within one day,
        // in the form yyyy-MM-dd HH:mm-HH:mm.
        holder.setText(R.id.tvContent4,
            "会诊时间：" + "${TimeUtils.formatTime(
                been.startTime.toLong(),
                "yyyy-MM-dd HH:mm"
            )}-${TimeUtils.formatTime(been.endTime.toLong(), "HH:mm")}"
        )
        val tvCheck = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvCheck)
        // The button hides once the matching step is done. Expert rows hide it when asSuggest is
        // true, and other rows hide it when asComment is true.
        if (been.isExpert) {
            tvCheck.text = "会诊意见"
            tvCheck.isVisible = !been.asSuggest
        } else {
            tvCheck.text = "追踪结果"
            tvCheck.isVisible = !been.asComment
        }

        val tvState = holder.findView<TextView>(com.obrivex.riskconsult.R.id.mTextView)
        // Any positive coin marks the row as paid and selects the state view. Zero or a negative
        // value shows it as unpaid.
        if (been.coin > 0) {
            tvState.isSelected = true
            tvState.text = "有偿"
        } else {
            tvState.isSelected = false
            tvState.text = "无偿"
        }
        // The listeners are reassigned on every bind, so the captured record and position always
        // belong to the row now shown.
        tvCheck.setOnClickListener {
            onSuggestion(been, position)
        }

        holder.itemView.setOnClickListener {
            DetailsActivity.start(context, been.id)
        }

    }


    /**
     * Every position returns the same layout id as its view type, so all rows share one layout.
     */
    override fun getItemViewType(position: Int): Int =
        R.layout.item_consulatation_home_consulatation
}
