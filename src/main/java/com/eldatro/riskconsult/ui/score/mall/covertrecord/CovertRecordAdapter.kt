/*
 * Binds each exchange-record row from dataList: cover image, title, formatted order time and score
 * spent, then a status block chosen by orderType and, for successful orders, by expressType.
 * Unconfirmed shipments open EditAddressActivity with the record id. Shipped orders pass the
 * tracking number and phone to the onLogistics callback supplied by the list's owner.
 */
package com.eldatro.riskconsult.ui.score.mall.covertrecord

import android.annotation.SuppressLint
import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.CovertRecordBeen
import com.eldatro.riskconsult.ui.score.mall.address.EditAddressActivity

/**
 * When a shipped row's logistics view is tapped, onLogistics receives expressNum as title and
 * expressTel as phone.
 */
class CovertRecordAdapter(context:Context,dataList:List<CovertRecordBeen>,val onLogistics:((title:String,phone:String)->Unit))
    :CommonAdapter<CovertRecordBeen>(context,dataList){

    /**
     * Every row uses the same layout, so the layout id is the only view type.
     */
    override fun getItemViewType(position: Int): Int =R.layout.item_cover_record

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        val item =dataList[position]
        //loads the cover image
        holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivCover).loadImage(item.productCover)
        holder.setText(com.obrivex.riskconsult.R.id.tvName,item.productTitle)
        // orderTime is converted to a Long before TimeUtils formats it, and a fixed label is
        // prepended.
        holder.setText(com.obrivex.riskconsult.R.id.tvTime,"兑换时间："+TimeUtils.formatTime(item.orderTime.toLong()))
        holder.setText(com.obrivex.riskconsult.R.id.tvScore,"消耗学分："+item.costCoin)

        val line =holder.getView<View>(com.obrivex.riskconsult.R.id.line)
        val tvInfo =holder.getView<TextView>(R.id.tvInfo)
        val tvStatus =holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvStatus)
        val tvAddress =holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView)
        val tvLogistics =holder.getView<TextView>(R.id.tvLogistics)
        // Each branch sets the visibility of every view it shows or hides, so a holder last bound
        // to a row in another state is reset. Types 0 and 1 hide the whole shipping block and
        // differ only in the status text and background.
        when(item.orderType){
            0->{
                line.visibility =View.GONE
                tvInfo.visibility =View.GONE
                tvAddress.visibility =View.GONE
                tvStatus.text ="排队中"
                tvStatus.setBackgroundResource(R.drawable.bg_goods_covert_status_line_up)
                tvLogistics.visibility =View.GONE
            }
            1->{
                line.visibility =View.GONE
                tvInfo.visibility =View.GONE
                tvAddress.visibility =View.GONE
                tvStatus.text ="兑换失败"
                tvStatus.setBackgroundResource(R.drawable.bg_goods_covert_status_line_fail)
                tvLogistics.visibility =View.GONE
            }
            // A successful order shows the divider and info line, and expressType then decides
            // which action view appears.
            2->{
                line.visibility =View.VISIBLE
                tvInfo.visibility =View.VISIBLE
                tvStatus.text ="兑换成功"
                tvStatus.setBackgroundResource(R.drawable.bg_goods_covert_status_line_suc)
                when(item.expressType){
                    0->{//未确认
                        tvInfo.text ="未确认"
                        tvAddress.visibility =View.VISIBLE
                        tvLogistics.visibility =View.GONE
                        // setOnClickListener replaces any listener left from an earlier binding,
                        // so the tap uses this row's id.
                        tvAddress.setOnClickListener {
                            EditAddressActivity.start(context,item.id)
                        }
                    }
                    1->{//待发货
                        tvInfo.text ="等待发货"
                        tvAddress.visibility =View.GONE
                        tvLogistics.visibility =View.GONE
                    }
                    2->{//已发货
                        tvInfo.text ="快递单号：${item.expressNum}"
                        tvAddress.visibility =View.GONE
                        tvLogistics.visibility =View.VISIBLE
                        tvLogistics.setOnClickListener {
                            onLogistics.invoke(item.expressNum,item.expressTel)
                        }
                    }
                    else->{
                        tvAddress.visibility =View.GONE
                        tvLogistics.visibility =View.GONE
                    }
                }
            }
        }
    }
}
