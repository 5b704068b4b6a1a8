/*
 * Binds each image URL string to an item_showroom_product row, loads it into the row's image view
 * and reports taps by position through onItemClick.
 */
package com.eldatro.riskconsult.ui.online.live.showroom.details

import android.content.Context

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

import kotlinx.android.synthetic.main.item_showroom_product.view.*
import com.eldatro.riskconsult.base.mvp.loadImage

class RoomProductAdapter(context: Context, dataList: MutableList<String>,
                         val onItemClick: (Int) -> Unit
): CommonAdapter<String>(context, dataList) {
    override fun getItemViewType(position: Int) = R.layout.item_showroom_product

    override fun bindData(holder: ViewHolder, position: Int) {
        val data = getDataList()[position]
        holder.itemView.mImageView.loadImage(data)
        holder.itemView.setOnClickListener {
            // Passes the position captured at bind time; ProductController uses it as the starting
            // index of the picture dialog.
            onItemClick(position)
        }
    }
}
