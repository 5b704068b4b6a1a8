/*
 * Binds each saved skeleton record to one history row, filling the gAStr and timeStr texts and six
 * bone lengths, and passes row taps to the callback given by the owner.
 */
package com.eldatro.riskconsult.ui.smalltools.skeleton.history

import android.content.Context
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.smalltools.entity.SkeletonParams

class SkeletonAdapter(
    context: Context,
    dataList: MutableList<SkeletonParams>,
    private val onItemClick: (SkeletonParams) -> Unit
) : CommonAdapter<SkeletonParams>(context, dataList) {

    // The view type doubles as the item layout id
    override fun getItemViewType(position: Int): Int = R.layout.item_small_tools_skeleton_history

    /**
     * Reads the record from the dataList shared with the owning screen, so that list must be
     * updated before the adapter is notified.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val params = dataList[position]
        holder.setText(com.obrivex.riskconsult.R.id.tvGA, params.gAStr)
        // Each length is shown as its raw value followed by mm with no rounding, so a value of 32
        // renders as "32mm".
        holder.setText(com.obrivex.riskconsult.R.id.tvHumerus, "${params.humerus}mm")
        holder.setText(com.obrivex.riskconsult.R.id.tvUlna, "${params.ulna}mm")
        holder.setText(com.obrivex.riskconsult.R.id.tvRadius, "${params.radius}mm")
        holder.setText(com.obrivex.riskconsult.R.id.tvFemur, "${params.femur}mm")
        holder.setText(com.obrivex.riskconsult.R.id.tvTibia, "${params.tibia}mm")
        holder.setText(com.obrivex.riskconsult.R.id.tvFibula, "${params.fibula}mm")
        holder.setText(com.obrivex.riskconsult.R.id.tvTime, params.timeStr)
        // The listener is set again on every bind, so a recycled row always reports the record it
        // currently shows.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(params)
        }
    }
}
