package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ScoreConsumeBeen

class ScoreConsumeAdapter(
    context: Context,
    dataList: MutableList<ScoreConsumeBeen>
) : CommonAdapter<ScoreConsumeBeen>(context, dataList) {
    override fun getItemViewType(position: Int) = R.layout.item_score_consume

    /**
     * Reports 20 rows beyond the dataList size, so 20 rows show even when the dataList is empty.
     */
    override fun getItemCount() = super.getItemCount() + 20

    override fun bindData(holder: ViewHolder, position: Int) {

    }
}
