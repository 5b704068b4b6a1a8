/*
 * Binds each consultation application to a list row. A row shows applicant text, a score, a
 * paid/unpaid badge and a time line that depends on status, and it wires three click callbacks.
 * The adapter does no accept, refuse or navigation work itself; it hands the bound item and its
 * position to the lambdas the caller supplies.
 */
package com.eldatro.riskconsult.ui.consultation.home.expert

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationMsgBeen

class ConsultationApplyAdapter(context: Context
                               , dataList: MutableList<ConsultationMsgBeen>
                               , private val onAcceptClick:(data: ConsultationMsgBeen, position: Int) -> Unit
                               , private val onRefuseClick:(data: ConsultationMsgBeen, position: Int) -> Unit
                               , private val onItemClick:(data: ConsultationMsgBeen, position: Int) -> Unit) :
    CommonAdapter<ConsultationMsgBeen>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = getDataList()[position]

        holder.setText(com.obrivex.riskconsult.R.id.tvName, "申请单位：${bean.userHospital}")
        holder.setText(R.id.tvApplyName, "申请人：${bean.userName}")
        holder.setText(R.id.tvDescription, "会诊标题：${bean.applyTitle}")

        val tvScore = holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvScore)
        tvScore.text = bean.showScore()

        val mTextView = holder.findView<TextView>(com.obrivex.riskconsult.R.id.mTextView)
        // The badge switches appearance through its selected state. For example, coin 5 gives
        // selected plus the paid label, while coin 0 or any negative value gives unselected plus
        // the unpaid label.
        if(bean.coin > 0){
            mTextView.isSelected = true
            mTextView.text = "有偿"
        }else{
            mTextView.isSelected = false
            mTextView.text = "无偿"
        }

        val mGroup = holder.findView<Group>(com.obrivex.riskconsult.R.id.mGroup)
        // Status 0 shows mGroup and a start–end range built from applyStartTime and applyEndTime.
        // Statuses 1 and 2 hide mGroup and show the single applyTime under different label
        // prefixes. Each time is converted to Long and formatted as year-month-day hour:minute.
        when(bean.status){
            0 -> {
                mGroup.visibility = View.VISIBLE
                holder.setText(com.obrivex.riskconsult.R.id.tvTime, "预约时间：${TimeUtils.formatTime(
                    bean.applyStartTime!!.toLong(), "yyyy-MM-dd HH:mm")} - ${TimeUtils.formatTime(
                    bean.applyEndTime!!.toLong(), "yyyy-MM-dd HH:mm")}")
            }
            1 -> {
                mGroup.visibility = View.GONE
                holder.setText(com.obrivex.riskconsult.R.id.tvTime, "会诊时间：${TimeUtils.formatTime(
                    bean.applyTime!!.toLong(), "yyyy-MM-dd HH:mm")}")
            }
            2 -> {
                mGroup.visibility = View.GONE
                holder.setText(com.obrivex.riskconsult.R.id.tvTime, "预约时间：${TimeUtils.formatTime(
                    bean.applyTime!!.toLong(), "yyyy-MM-dd HH:mm")}")
            }
        }

        // The listeners capture this bean and position at bind time, so each rebind replaces them
        // with the current row's values.
        holder.findView<TextView>(com.obrivex.riskconsult.R.id.tvSure)
            .setOnClickListener { onAcceptClick(bean,position) }
        holder.findView<TextView>(R.id.tvRefuse)
            .setOnClickListener { onRefuseClick(bean,position) }
        holder.itemView.setOnClickListener { onItemClick(bean,position) }
    }

    /**
     * Every position reports the same layout resource id as its view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_consulation_msg
}
