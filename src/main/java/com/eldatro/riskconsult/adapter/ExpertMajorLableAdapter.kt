/*
 * Supplies one FlowLayout tag view per MajorBeen: each tag is inflated from the search-history
 * label layout, shows adeptName and mirrors isSelect in the text view's selected state.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.MajorBeen
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 专家擅长标签适配器
 */
class ExpertMajorLableAdapter(
    mContext: Context,
    dataList: MutableList<MajorBeen>
) : TagAdapter<MajorBeen>(dataList) {

    /**
     * Built on the first getView call from the constructor context, then reused for every later
     * tag.
     */
    private val mInflater by lazy { LayoutInflater.from(mContext) }

    override fun getView(parent: FlowLayout?, position: Int, t: MajorBeen?): View {
        val itemLayout =
            mInflater.inflate(R.layout.item_search_history_lable, parent, false) as LinearLayout
        val tv = itemLayout.findViewById<TextView>(R.id.mContent)
        // A null item leaves the inflated label with its layout's default text and selection.
        t?.let {
            tv.text = it.adeptName
            tv.isSelected = it.isSelect
        }
        return itemLayout
    }
}
