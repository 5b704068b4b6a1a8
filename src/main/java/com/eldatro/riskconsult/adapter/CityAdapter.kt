/*
 * Lists cities and marks the tapped one. A tap clears isSelect on every city through SelectHelper,
 * sets it on the tapped city, reports that city through onCityClick and redraws all rows.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.TextView
import com.dratetix.lib_common.utils.SelectHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.CityBeen

//选择城市 城市列表的Adapter
class CityAdapter(
    mContext: Context,
    dataList: MutableList<CityBeen>,
    val onCityClick: (CityBeen) -> Unit
) :
    CommonAdapter<CityBeen>(mContext, dataList) {

    override fun bindData(holder: ViewHolder, position: Int) {
        val cityBeen = dataList[position]
        // Setting isSelected from the bean on every bind keeps a recycled row from showing another
        // city's selection.
        holder.findView<TextView>(R.id.cityTv).isSelected = cityBeen.isSelect
        holder.setText(R.id.cityTv, cityBeen.cityName)
        holder.itemView.setOnClickListener {
            SelectHelper.setAllSelected(dataList, false)
            cityBeen.isSelect = true
            onCityClick(cityBeen)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_local_city

}
