/*
 * Adapter for article items that reports the same row layout id as the view type for every
 * position. bindData reads the item at the given position from the adapter's data list.
 */
package com.eldatro.riskconsult.ui.consultation.suggest

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.entity.TCArticleBeen

class DataAdapter protected constructor() : CommonAdapter<TCArticleBeen>() {

    override fun getItemViewType(position: Int): Int {
        return R.layout.consultation_item_suggest_data
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val t = getDataList()[position]
    }
}
