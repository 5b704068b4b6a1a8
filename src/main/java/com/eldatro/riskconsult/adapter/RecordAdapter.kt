/*
 * Lists submitted records with their word, formatted submission time, a status label and an
 * optional result line, using the single item_sumbit_record layout and no click handling.
 */
package com.eldatro.riskconsult.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.RecordBeen

class RecordAdapter(
        mContext: Context,
        dataList: MutableList<RecordBeen>
): CommonAdapter<RecordBeen>(mContext, dataList) {
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.setText(R.id.titleTv,bean.word)
        // createTime is parsed with toLong, which throws NumberFormatException for non-numeric
        // text, before TimeUtils formats it.
        holder.setText(R.id.timeTv,"提交时间："+ TimeUtils.formatTime(bean.createTime.toLong()))
        val tvStatus = holder.findView<TextView>(R.id.statusTv)
        // Statuses 0 and 1 both read "未处理", and only status 2 sets selected. Any other value
        // leaves the label text and selected state from the previous item bound to this holder.
        when(bean.status){
            0 -> {
                tvStatus.text = "未处理"
                tvStatus.isSelected = false
            }
            1 -> {
                tvStatus.text = "未处理"
                tvStatus.isSelected = false
            }
            2 -> {
                tvStatus.text = "已处理"
                tvStatus.isSelected = true
            }
            3 -> {
                tvStatus.text = "处理中"
                tvStatus.isSelected = false
            }
        }

        val tvResult =  holder.findView<TextView>(R.id.tvResult)
        // TextUtils.isEmpty is true for both null and an empty string, so either case hides the
        // result line.
        if(TextUtils.isEmpty(bean.result)){
            tvResult.visibility = View.GONE
        } else {
            // a recycled holder may still be hidden from an earlier item
            tvResult.visibility = View.VISIBLE
            tvResult.text = "处理结果：${bean.result}"
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_sumbit_record
    }
}
