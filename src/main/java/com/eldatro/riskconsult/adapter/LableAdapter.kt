/*
 * Builds the tag views for a flow layout from label items, inflating one text view per label.
 */
package com.eldatro.riskconsult.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.base.LableBaseSelectBeen
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class LableAdapter(
    private val mContext: Context,
    private val dataList: MutableList<LableBaseSelectBeen>
):TagAdapter<LableBaseSelectBeen>(dataList) {
    private val mInflater by lazy {
        LayoutInflater.from(mContext)
    }

    @SuppressLint("SetTextI18n")
    override fun getView(parent: FlowLayout?, position: Int, been: LableBaseSelectBeen?):View{
        val view = mInflater.inflate(R.layout.item_lable,parent,false)
        // The cast assumes the root view of item_lable is a TextView; if it is not, this line
        // throws.
        val tvLable = view as TextView
        been?.apply{
            tvLable.setTextColor(color)
            // Every label except the last gets addStr appended after its name, so separators
            // appear only between tags; with three labels, the first two carry addStr.
            tvLable.text = if(position == dataList.size-1){
                name
            }else{
                "$name$addStr"
            }
            drawableResId
        }
        return tvLable
    }
}
