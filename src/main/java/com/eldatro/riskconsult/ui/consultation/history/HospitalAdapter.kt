/*
 * Lists hospitals under a header row at position 0, so every data row is shifted down by one
 * position. The count adds one to the base count for that header.
 */
package com.eldatro.riskconsult.ui.consultation.history

import android.content.Context
import android.view.View
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.entity.HistoryDiagnosisBeen

class HospitalAdapter(
    mContext: Context,
    dataList: MutableList<HistoryDiagnosisBeen.HospitalBeen>
) : CommonAdapter<HistoryDiagnosisBeen.HospitalBeen>(mContext, dataList) {

    override fun getItemCount(): Int = super.getItemCount() + 1

    /**
     * Position 0 is always the header and every other position is a hospital row.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0)
        R.layout.consultation_item_history_hospital_head else
        R.layout.consultation_item_history_hospital

    /**
     * Only hospital rows are filled, and the header is left as inflated. Position p reads
     * dataList[p - 1], so position 1 shows the first hospital and position dataList.size shows the
     * last.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == R.layout.consultation_item_history_hospital) {
            val been = dataList[position - 1]
            // The last dataList row sits at position dataList.size. It hides its bottom divider, and
            // every other row shows it again because holders are recycled.
            if (position == dataList.size) {
                holder.getView<View>(R.id.lineBottom).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.lineBottom).visibility = View.VISIBLE
            }
            // Name, visit count and duration go straight from the entry into the row's text views.
            holder.setText(R.id.tvHospitalName, been.name)
            holder.setText(R.id.tvCount, been.diagTimes)
            holder.setText(com.obrivex.riskconsult.R.id.tvDuration, been.diagDuration)
        }
    }
}
