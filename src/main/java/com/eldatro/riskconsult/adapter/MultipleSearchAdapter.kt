/*
 * Reports a fixed count of 20 rows and binds nothing to them, so every row keeps whatever its
 * layout shows by default.
 */
package com.eldatro.riskconsult.adapter

import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.SearchResultBeen

class MultipleSearchAdapter protected constructor() :
        CommonAdapter<SearchResultBeen>(null, null) {

    override fun getItemCount(): Int {
        return 20
    }

    override fun bindData(holder: ViewHolder, position: Int) {}
}
