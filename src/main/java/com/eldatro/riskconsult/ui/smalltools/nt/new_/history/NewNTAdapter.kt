/*
 * Binds NT history records to list rows. Each row shows the CRL and the measured value with an
 * "mm" suffix, plus the record's time string, and a tap passes that row's record to the
 * onItemClick callback supplied by the caller.
 */
package com.eldatro.riskconsult.ui.smalltools.nt.new_.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.NewNTParams

class NewNTAdapter(
        context: Context,
        dataList: MutableList<NewNTParams>,
        val onItemClick: (item: NewNTParams) -> Unit
) : CommonAdapter<NewNTParams>(context, dataList) {

    /**
     * Every position returns the same layout id as its view type, so all rows share one layout.
     */
    override fun getItemViewType(position: Int): Int =
            R.layout.item_small_tools_new_nt_history

    override fun bindData(holder: ViewHolder, position: Int) {
        val item = getDataList()[position]
        // The ids used here come from the com.obrivex.riskconsult R class, while the layout comes
        // from com.eldatro.riskconsult.R.
        holder.setText(com.obrivex.riskconsult.R.id.tvCRL,"${item.crl}mm")
        holder.setText(com.obrivex.riskconsult.R.id.tvMeasureVal,"${item.measureVal}mm")
        holder.setText(com.obrivex.riskconsult.R.id.tvTime,item.timeStr())
        // The listener is set again on every bind, so a recycled row always reports the record it
        // currently shows.
        holder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }
}
