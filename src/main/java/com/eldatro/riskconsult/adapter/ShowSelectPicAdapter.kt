/*
 * Lists the picked images as item_pic_delect_normal rows. Each row loads a MultipleFileIm's
 * multiplePath into an ImageView and has its own delete button.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

class ShowSelectPicAdapter(
    mContext: Context,
    dataList: MutableList<MultipleFileIm>
) : CommonAdapter<MultipleFileIm>(mContext, dataList) {
    override fun getItemViewType(position: Int) = R.layout.item_pic_delect_normal

    override fun bindData(holder: ViewHolder, position: Int) {
        val im = dataList[position]

        holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mImage).loadImage(im.multiplePath)

        //删除图片
        holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivDelete).setOnClickListener {
            // Removes the entry at the bound position directly from the adapter's dataList, and
            // the full refresh that follows rebinds every row, so each later image moves up one
            // index.
            dataList.removeAt(position)
            notifyDataSetChanged()
        }
    }
}
