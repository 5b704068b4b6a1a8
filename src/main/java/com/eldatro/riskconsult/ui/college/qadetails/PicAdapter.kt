/*
 * Shows a list of pictures of any `PictureIm` type, using one image layout for every cell. Each
 * cell loads `imagePath()` and reports the item and its position when tapped.
 */
package com.eldatro.riskconsult.ui.college.qadetails

import android.content.Context
import android.widget.ImageView

import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.college.entity.PictureIm
import com.eldatro.riskconsult.base.mvp.loadImage

class PicAdapter<T : PictureIm>(
    context: Context, dataList: List<T>,
    val onItemClick:(T, Int)->Unit
) : CommonAdapter<T>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int){
        val item = dataList[position]
        holder.findView<ImageView>(R.id.mImageView)
            .loadImage(item.imagePath())
        holder.findView<ImageView>(R.id.mImageView)
            .setOnClickListener {
                // The position captured at bind time is passed on. Callers such as ContentAdapter
                // use it as the index into their own list.
                onItemClick(item, position)
            }
    }

    override fun getItemViewType(position: Int): Int = R.layout.college_discuss_item_image
}
