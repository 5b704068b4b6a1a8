/*
 * Binds CityBeen items to rows whose text view shows the city name and reflects the bean's
 * isSelect flag. On a row tap it passes the list to SelectHelper with false, marks the tapped
 * city, reports it through onItemClick and redraws every row.
 */
package com.eldatro.riskconsult.ui.consultation.expert.popupwindow.hospital

import android.content.Context
import android.widget.TextView

import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.CityBeen

class CityAdapter(
    context: Context,
    dataList:MutableList<CityBeen>,
    private val onItemClick:(CityBeen) -> Unit
): CommonAdapter<CityBeen>(context, dataList) {

    // The view type doubles as the item layout id
    override fun getItemViewType(position: Int): Int = R.layout.consultation_item_window_city

    override fun bindData(holder: ViewHolder, position: Int) {
        val city = dataList[position]
        // Selection is read from the bean on every bind, so recycled rows show the stored state
        // rather than a stale one.
        holder.getView<TextView>(R.id.cityTv).isSelected = city.isSelect
        holder.setText(R.id.cityTv, city.cityName)
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(dataList, false)
            city.isSelect = true
            // The callback runs before the redraw, so it already sees the tapped city's flag set
            // to true.
            onItemClick.invoke(city)
            notifyDataSetChanged()
        }
    }
}
