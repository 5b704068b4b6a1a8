/*
 * Chooses a collection row layout from each item's viewType and binds no data into it.
 */
package com.eldatro.riskconsult.adapter

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MyCollectionBeen

class MyCollectionAdapter protected constructor() :
        CommonAdapter<MyCollectionBeen>(null, null) {
    override fun getItemViewType(position: Int): Int {
        // Types 1, 3 and 2 map to the head, video and home layouts; every other value, including
        // 0, falls back to the Q&A layout.
        return when(dataList[position].viewType){
            1 -> R.layout.item_my_collection_head
            3 -> R.layout.item_my_collection_video
            2 -> R.layout.item_home
            else -> R.layout.item_my_collection_qa
        }
    }

    override fun bindData(holder: ViewHolder, position: Int) {}
}
