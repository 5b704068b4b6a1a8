/*
 * Lists each annex of an application as a numbered row and passes the tapped annex to the caller's
 * callback, reading rows from the adapter's data list by position.
 */
package com.eldatro.riskconsult.ui.online.applydetails

import android.content.Context

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.ApplyDetailsBeen

class ApplyDetailAdapter(context: Context,
                         dataList: MutableList<ApplyDetailsBeen.AnnexBeen>,
                         val onItemClick : (ApplyDetailsBeen.AnnexBeen) -> Unit)
    : CommonAdapter<ApplyDetailsBeen.AnnexBeen>(context, dataList){
    /**
     * Every row uses one layout, so its layout id serves as the single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_apply_details
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        getDataList()[position].run {
            // Position is zero-based, so the first annex shows as "1.name".
            holder.setText(R.id.mTextView, "${position.plus(1)}.${fileName}")
            holder.itemView.setOnClickListener {
                // Inside run, this is the annex at that position, not the adapter.
                onItemClick(this)
            }
        }
    }

}
