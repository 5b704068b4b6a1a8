/*
 * Shows a fixed list of four rows, each inflating a different section layout (time, details,
 * hospital, trend) and passing the inflated row view to a caller-supplied callback that sets it
 * up. getItemViewType maps a position to a layout resource id, and onCreateViewHolder inflates
 * that id directly. onBindViewHolder maps the position back through the same function to pick the
 * callback.
 */
package com.eldatro.riskconsult.ui.consultation.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R

class HistoryAdapter(
    context: Context,
    val initTime: (View) -> Unit,
    val initDetails: (View) -> Unit,
    val initHospital: (View) -> Unit,
    val initTrend: (View) -> Unit
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    private val mInflater by lazy { LayoutInflater.from(context) }

    override fun getItemCount(): Int = 4

    /**
     * The layout id doubles as the view type, so no separate type-to-layout table is needed.
     * Positions outside 0..3 throw.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> R.layout.include_consultation_history_time
            1 -> R.layout.include_consultation_history_details
            2 -> R.layout.include_consultation_history_hospital
            3 -> R.layout.include_consultation_history_trend
            else -> throw IndexOutOfBoundsException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = mInflater.inflate(viewType, parent, false)
        return HistoryViewHolder(view)
    }

    /**
     * The callback runs on every bind, so a rebound row is set up again from scratch.
     */
    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        when(getItemViewType(position)) {
            R.layout.include_consultation_history_time -> initTime(holder.itemView)
            R.layout.include_consultation_history_details -> initDetails(holder.itemView)
            R.layout.include_consultation_history_hospital -> initHospital(holder.itemView)
            R.layout.include_consultation_history_trend -> initTrend(holder.itemView)
        }
    }

    class HistoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
