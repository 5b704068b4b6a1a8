/*
 * Supplies one inflated label per string to a TagFlowLayout, with text fixed at size 12.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class ESHospitalTagAdapter(
    mContext: Context,
    dataList: List<String>
) : TagAdapter<String>(dataList) {
    /**
     * Built from the constructor's context on first getView and reused for every label after that.
     */
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(mContext)
    }

    override fun getView(parent: FlowLayout?, position: Int, bean: String?): View {
        // Inflated against the flow layout but not attached to it, and the label layout's root
        // must be a LinearLayout or the cast throws.
        val itemView = mInflater.inflate(R.layout.item_es_hospital_tag_lable, parent,false) as LinearLayout
        itemView.findViewById<TextView>(R.id.mContent)?.let {
            // TextView.setTextSize(float) takes sp units, so labels scale with the user's font
            // setting.
            it.textSize = 12f
            it.text = bean
        }
        return itemView
    }
}
