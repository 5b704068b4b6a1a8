/*
 * Supplies a TagFlowLayout with string tags, inflating one item_mechanism_tag_lable view per
 * string and showing the string in its mContent text.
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

class MechanismTagAdapter(mContext: Context, dataList: List<String>): TagAdapter<String>(dataList) {
    /**
     * Lazy, so the inflater is only fetched from the context when the first tag view is built.
     */
    private val mInflater: Lazy<LayoutInflater> = lazy { LayoutInflater.from(mContext) }

    override fun getView(parent: FlowLayout?, position: Int, t: String?): View =
            (mInflater.value.inflate(R.layout.item_mechanism_tag_lable, parent, false) as LinearLayout)
                    .apply {
                        val mTagLabel = findViewById<TextView>(R.id.mContent)
                        // If the inflated layout has no mContent view, findViewById yields null
                        // and the tag stays blank instead of crashing.
                        mTagLabel?.apply {
                            textSize = 12f
                            text = t
                        }
                    }
}
