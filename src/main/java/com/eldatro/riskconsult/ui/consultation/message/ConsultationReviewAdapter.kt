/*
 * Binds each consultation review record to one row, switching the labels and fields between an
 * expert's view and an applicant's view by the record's isExpert flag. The row's check button
 * hands the record and its adapter position to the onSuggestion callback. Tapping anywhere else on
 * the row opens the details screen for the record's id.
 */
package com.eldatro.riskconsult.ui.consultation.message

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.details.DetailsActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationReviewBeen

class ConsultationReviewAdapter(
    context: Context,
    dataList: MutableList<ConsultationReviewBeen>,
    val onSuggestion: (data: ConsultationReviewBeen, position: Int) -> Unit
) : CommonAdapter<ConsultationReviewBeen>(context, dataList) {

    /**
     * Every row uses the same layout, and that layout id doubles as the view type, so there is
     * only one view type.
     */
    override fun getItemViewType(position: Int): Int =
        R.layout.item_consulatation_home_consulatation

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        val tvTitle2 = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvHint2)
        val tvTitle3 = holder.getView<TextView>(R.id.tvHint3)
        val tvContent2 = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent2)
        val tvContent3 = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvContent3)

        // Expert rows show who applied (unit and applicant name); other rows show the expert's
        // name and the expert's suggestion in the same two slots.
        if (been.isExpert) {
            tvTitle2.text = "申请单位："
            tvTitle3.text = "申请人："
            tvContent2.text = been.userHospital
            tvContent3.text = been.userName
        } else {
            tvTitle2.text = "会诊专家："
            tvTitle3.text = "会诊意见："
            tvContent2.text = been.expertName
            tvContent3.text = been.expSuggest
        }
        holder.setText(com.obrivex.riskconsult.R.id.tvContent1, "会诊标题：" + been.applyTitle)
        // Both times are converted with toLong before formatting; the end time is formatted as
        // HH:mm only, so the line reads as the start's full date and time followed by the end's
        // clock time.
        holder.setText(
            R.id.tvContent4,
            "会诊时间：" + TimeUtils.formatTime(been.startTime.toLong(), "yyyy-MM-dd HH:mm") + "-" + TimeUtils.formatTime(
                been.endTime.toLong(),
                "HH:mm"
            )
        )

        // The button stays visible only while the matching action is still open: for experts until
        // asSuggest is set, for others until asComment is set.
        var tvCheck = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvCheck)
        if (been.isExpert) {
            tvCheck.text = "会诊意见"
            if (been.asSuggest)
                tvCheck.visibility = View.GONE
            else
                tvCheck.visibility = View.VISIBLE
        } else {
            tvCheck.text = "追踪结果"
            if (been.asComment)
                tvCheck.visibility = View.GONE
            else
                tvCheck.visibility = View.VISIBLE
        }

        // Bound again on every bind because holders are recycled, so the listener always captures
        // this bind's record and position.
        tvCheck.setOnClickListener {
            onSuggestion.let {
                onSuggestion(been, position)
            }
        }
        holder.itemView.setOnClickListener {
            DetailsActivity.start(getContext(), been.id)
        }
    }
}
