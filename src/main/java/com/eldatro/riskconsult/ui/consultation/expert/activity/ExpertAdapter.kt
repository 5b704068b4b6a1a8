/*
 * Binds each expert record to one row of the expert list: photo, name, department, hospital, cost,
 * consult count and a wrapping label list built from the expert's typeList. The selectMode given
 * at construction decides whether the select icon shows and how tapping it changes the isSelect
 * flags in dataList. In mode 9997 a tap toggles one row, capped at three selected. In mode 9998 a
 * tap clears every flag and redraws the list. Tapping the row itself passes the expert to
 * onItemClick.
 */
package com.eldatro.riskconsult.ui.consultation.expert.activity

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dratetix.lib_common.utils.ToastUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.entity.ResExpertBeen
import com.eldatro.riskconsult.ui.consultation.home.ExpertLabelAdapter

class ExpertAdapter(
        context: Context,
        dataList: List<ResExpertBeen>,
        private val selectMode: Int,
        private val onItemClick: (ResExpertBeen) -> Unit
) : CommonAdapter<ResExpertBeen>(context, dataList) {
    /**
     * Runs for each bound row, and position indexes dataList directly, so the flags read here are
     * the ones the click handlers below change.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val expert = dataList[position]
        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivHead).loadImage(expert.headPortraitUrl)
        holder.setText(com.obrivex.riskconsult.R.id.tvName, expert.expertName)
        holder.setText(com.obrivex.riskconsult.R.id.tvPosition, expert.department)
        holder.setText(com.obrivex.riskconsult.R.id.tvHospital, expert.hospitalName)
        holder.setText(R.id.tvPrice, "${expert.diagnoseCost}分/次")
        holder.setText(R.id.tvCount, "已会诊${expert.diagnoseTimes}次")
        val rcvLabel = holder.getView<RecyclerView>(R.id.rcvLabel)
        // A new layout manager and label adapter are made on every bind, so a recycled row never
        // keeps the previous expert's labels.
        val manager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        rcvLabel.layoutManager = manager
        rcvLabel.adapter = ExpertLabelAdapter(context, expert.typeList)
        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
        // The view's selected state is set from the model before the mode branch, so any rebind,
        // including the one after notifyDataSetChanged, shows the current flags.
        ivSelect.isSelected = expert.isSelect
        when (selectMode) {
            // multiple choice
            9997 -> {
                ivSelect.visibility = View.VISIBLE
                ivSelect.setImageResource(R.drawable.login_agrement)
            }
            // single choice
            9998 -> {
                ivSelect.visibility = View.VISIBLE
                ivSelect.setImageResource(R.drawable.consulatation_expert_first)
            }
            else -> {
                // In other modes the icon is hidden, and the click listener set below matches
                // neither branch, so it does nothing.
                ivSelect.visibility = View.GONE
            }
        }
        ivSelect.setOnClickListener {
            when (selectMode) {
                9997 -> {
                    // at most three experts may be selected at once
                    if (!expert.isSelect) {
                        // Counts flags across the whole dataList, not just visible rows. With
                        // three already flagged, tapping a fourth unselected row shows the toast
                        // and changes nothing. Deselecting is never blocked, because this check
                        // runs only for an unselected expert.
                        val list = dataList.filter { it.isSelect }.toMutableList()
                        if (list.size >= 3) {
                            ToastUtils.getInstance().show("最多选择3个专家")
                            return@setOnClickListener
                        }
                    }
                    expert.isSelect = !expert.isSelect
                    // Only this row's view is updated, since no other row's flag changed.
                    ivSelect.isSelected = expert.isSelect
                }
                9998 -> {
                    // Clearing all flags before setting this one leaves exactly one selected. The
                    // full notify is needed so the previously selected row redraws unticked.
                    dataList.forEach { it.isSelect = false }
                    expert.isSelect = true
                    notifyDataSetChanged()
                }
            }
        }
        // A row tap is separate from the select icon and does not touch isSelect.
        holder.itemView.setOnClickListener {
            onItemClick(expert)
        }
    }

    /**
     * Returns the same layout resource as the view type for every position.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.consulatation_item_expert
    }
}
