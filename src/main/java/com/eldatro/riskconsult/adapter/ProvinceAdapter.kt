/*
 * Lists provinces where one tap marks the tapped province as selected, redraws all rows from their
 * isSelect flags and reports the choice through onItemClick.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ProvinceBeen

class ProvinceAdapter(
        mContext: Context,
        dataList: List<ProvinceBeen>,
        private val onItemClick:(ProvinceBeen) -> Unit
): CommonAdapter<ProvinceBeen>(mContext,dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val model = dataList[position]
        // Restored on every bind because rows are recycled; otherwise a reused row would keep the
        // previous province's highlight.
        holder.itemView.isSelected = model.isSelect
        holder.setText(R.id.provinceTv,model.provinceName)
        holder.itemView.setOnClickListener {
            // Flags are reset before this item is marked, and the full refresh redraws every row
            // from isSelect. onItemClick comes last, so the callback sees the list already
            // updated.
            SelectHelper.setAllSelected(dataList,false)
            model.isSelect = true
            notifyDataSetChanged()
            onItemClick(model)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_local_province
    }
}
