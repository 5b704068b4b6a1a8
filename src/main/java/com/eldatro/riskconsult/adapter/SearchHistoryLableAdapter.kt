/*
 * Supplies tag views for a FlowLayout from a list of SearchHistoryLableBeen. Each tag is inflated
 * from item_search_history_lable, and its TextView gets the entry's content as text and its
 * isSelect flag as the selected state.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetix.lib_common.utils.LogUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.SearchHistoryLableBeen
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class SearchHistoryLableAdapter(
    mContext: Context,
    dataList: List<SearchHistoryLableBeen>
) : TagAdapter<SearchHistoryLableBeen>(dataList) {
    /**
     * Created from the constructor context on first use, then reused for every tag view.
     */
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(mContext)
    }

    override fun getView(parent: FlowLayout?, position: Int, been: SearchHistoryLableBeen?): View {
        (mInflater.inflate(
            R.layout.item_search_history_lable,
            parent,
            false
        ) as LinearLayout).apply {
            val mContent = findViewById<TextView>(R.id.mContent)
            // A null entry still returns the inflated row, just without any text or selected state
            // set.
            been?.let {
                mContent.text = it.content

                LogUtils.e("isSelect->" + it.isSelect, "SearchHistoryLableAdapter")
                mContent.isSelected = it.isSelect
            }
            return this
        }
    }
}
