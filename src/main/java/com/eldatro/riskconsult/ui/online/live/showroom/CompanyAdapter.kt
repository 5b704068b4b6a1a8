/*
 * Shows each showroom company as a logo tile in a grid, marking recommended companies with a label
 * and giving them a wider span. Binding sets the logo, sets the label's visibility and adds a
 * click that hands the company to the supplied callback. The span rule applies only when the
 * RecyclerView uses a GridLayoutManager.
 */
package com.eldatro.riskconsult.ui.online.live.showroom

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.ui.online.entity.ShowroomBeen

class CompanyAdapter(
    context: Context,
    dataList: MutableList<ShowroomBeen.Company>,
    private val onItemClick : (item :ShowroomBeen.Company) ->Unit
) : CommonAdapter<ShowroomBeen.Company>(context,dataList){
    override fun bindData(holder: ViewHolder, position: Int) {
        holder.getView<ImageView>(R.id.ivCover).loadImage(dataList[position].logo)
        //是否推荐
        holder.getView<TextView>(R.id.tvLabel).visibility =
            if (dataList[position].asMajor) View.VISIBLE else View.GONE
        holder.getView<ImageView>(R.id.ivCover).setOnClickListener {
            onItemClick(dataList[position])
        }

    }

    /**
     * The lookup reads dataList by position, so spans follow the current list. For example, an
     * asMajor company takes 3 span units and any other takes 2.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                    return if(dataList[position].asMajor)3
                    else 2
                }
            }
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_live_showroom
}
