/*
 * Shows image thumbnails up to a cap, each loaded from its path into one fixed item layout. Taps
 * report the whole image list and the tapped index.
 */
package com.eldatro.riskconsult.ui.college

import android.content.Context
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ImaBeen
import com.eldatro.riskconsult.base.mvp.loadImage

class ListPictureAdapter(
    context: Context,
    dataList: List<ImaBeen>,
    private val maxItemCount: Int,
    private val onItemClick: (List<ImaBeen>, Int) -> Unit
) : CommonAdapter<ImaBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int {
        return R.layout.college_discuss_item_image
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = dataList[position]
        val mImageView = holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mImageView)
        mImageView.loadImage(been.pathStr)
        // position is fixed when the row is bound and indexes into the full dataList dataList.
        mImageView.setOnClickListener { onItemClick(dataList, position) }
    }

    /**
     * Caps the row count: with 5 images and maxItemCount 3, only 3 rows show, while 2 images fall
     * through to the base count. Taps still receive the full list.
     */
    override fun getItemCount(): Int {
        return if (dataList.size <= maxItemCount) super.getItemCount() else maxItemCount
    }

}
