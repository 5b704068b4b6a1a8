/*
 * Supplies a FlowLayout tag adapter that inflates one label view per ExpertGoodBeen and shows its
 * content text.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.ExpertGoodBeen
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class GoodLableAdapter protected constructor() : TagAdapter<ExpertGoodBeen>(null as List<ExpertGoodBeen>?) {

    /**
     * Must be assigned before the first getView call, or access throws; the LayoutInflater is
     * created on the first `.value` read.
     */
    private lateinit var inflater: Lazy<LayoutInflater>

    /**
     * A null item still yields an inflated label, left with the layout's own text.
     */
    override fun getView(parent: FlowLayout?, position: Int, been: ExpertGoodBeen?): View {
        val rootView = inflater.value.inflate(R.layout.item_search_history_lable, parent, false) as LinearLayout
        val mContent = rootView.findViewById<TextView>(R.id.mContent)
        been?.let {
            mContent.text = it.content
        }
        return rootView
    }

    /**
     * A function object that returns a LayoutInflater for its context each time it is invoked.
     */
    private class InflaterProvider(private val context: Context):()->LayoutInflater{
        override fun invoke(): LayoutInflater = LayoutInflater.from(context)
    }

}
