/*
 * Binds each application record into a single row layout, filling its text fields and showing the
 * Sure and Refuse buttons only for records whose searchStatus is 0. Taps are not handled here: the
 * row, Sure and Refuse each forward the record (and, for the buttons, its bound position) to
 * callbacks supplied by the owner.
 */
package com.eldatro.riskconsult.ui.consultation.department

import android.content.Context
import android.view.View
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.entity.DepartmentApplyBeen

class DepartmentApplyAdapter (
    context:Context,
    dataList:MutableList<DepartmentApplyBeen>,
    private val onItemClick:(DepartmentApplyBeen)->Unit,
    private val onSure:(DepartmentApplyBeen,Int)->Unit,
    private val onRefuse:(DepartmentApplyBeen,Int)->Unit) :CommonAdapter<DepartmentApplyBeen>(context,dataList){
    /**
     * Returning the layout id as the view type gives every row one type, and the base adapter can
     * use that id to inflate the row.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_department_apply

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.setText(R.id.tvTitle,item.title)
        holder.setText(R.id.tvApplicant,item.applyName)
        holder.setText(R.id.tvExpert,item.expertNick)
        holder.setText(R.id.tvTime,item.time)
        (holder.getView<TextView>(R.id.tvScore)).apply {
            this.text = item.coinStr
        }
        // The else branch sets VISIBLE explicitly because rows are recycled, so a row once hidden
        // for a handled record would otherwise stay hidden when rebound to a pending one.
        val mTvSure = (holder.getView<TextView>(R.id.tvSure)).apply {
            if(item.searchStatus!=0){
                this.visibility = View.GONE
            }else{
                this.visibility = View.VISIBLE
            }
        }
        val mTvRefuse = (holder.getView<TextView>(R.id.tvRefuse)).apply {
            if(item.searchStatus!=0){
                this.visibility = View.GONE
            }else{
                this.visibility = View.VISIBLE
            }
        }
        // Listeners are reset on every bind, so each captures the record and position of the
        // current binding, not of an earlier one.
        mTvSure.setOnClickListener {onSure.invoke(item,position)}
        mTvRefuse.setOnClickListener {onRefuse.invoke(item,position)}
        holder.itemView.setOnClickListener {
            onItemClick.invoke(item)
        }
    }
}
