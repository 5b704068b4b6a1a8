/*
 * Turns plain strings into tag views for a flow layout. Each call inflates a fresh
 * item_expert_goods_lable view and sets its text, with no selection or click handling.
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

class ExpertGoodsAdapter(mContext: Context, dataList: List<String>): TagAdapter<String>(dataList){

    private val mInflater by lazy { LayoutInflater.from(mContext) }

    override fun getView(parent: FlowLayout?, position: Int, content: String?): View {
        val view = mInflater.inflate(R.layout.item_expert_goods_lable, parent, false) as LinearLayout
        val tv = view.findViewById<TextView>(R.id.mContent)
        // A null entry leaves the label with the layout's default text.
        content?.let {
            with(it){
                tv.text = this
            }
        }
        return view
    }
}
