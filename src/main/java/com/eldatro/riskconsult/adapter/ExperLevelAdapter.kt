/*
 * Builds one label view per title entry for a flow-layout tag group. Each label shows the entry's
 * name and reflects its isSelect flag as its selected state; no click handling is set here.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.DoctorTitleBeen
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class ExperLevelAdapter(mContext: Context, dataList: List<DoctorTitleBeen>): TagAdapter<DoctorTitleBeen>(dataList){

    private val mInflater by lazy { LayoutInflater.from(mContext) }

    override fun getView(parent: FlowLayout?, position: Int, been: DoctorTitleBeen?): View {
        // A new view is inflated on every call and is not attached to parent, so the flow layout
        // does the attaching.
        val view = mInflater.inflate(R.layout.item_search_history_lable, parent, false) as LinearLayout
        val tv = view.findViewById<TextView>(R.id.mContent)
        // A null entry leaves the label with the layout's default text and state.
        been?.let {
            with(it){
                tv.text = name
                tv.isSelected = isSelect
            }
        }
        return view
    }
}
