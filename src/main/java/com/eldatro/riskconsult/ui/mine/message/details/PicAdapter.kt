/*
 * Shows a list of image paths as thumbnails and, when any thumbnail is tapped, passes the full
 * list, wrapped as ImaBeen items, together with the tapped position to onCheckBigPicture so the
 * caller can open a large-picture view.
 */
package com.eldatro.riskconsult.ui.mine.message.details

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.ImaBeen

class PicAdapter(
    context: Context,
    dataList:MutableList<String>,
    val onCheckBigPicture:(imgList:List<MultipleFileIm>, selectPosition:Int)->Unit
): CommonAdapter<String>(context, dataList){
    /**
     * Built once, on the first tap, from the data list as it is at that moment. Every tap after
     * that reuses the same list, so its indexes line up with the paths that were present when it
     * was built.
     */
    val imgList by lazy {
        val mList = mutableListOf<ImaBeen>()
        getDataList().forEach { str ->
            mList.add(ImaBeen(str))
        }
        mList
    }

    override fun getItemViewType(position: Int): Int = R.layout.item_msg_pic

    override fun bindData(holder: ViewHolder, position: Int) {
        val path = getDataList()[position]
        holder.getView<ImageView>(R.id.mImageView).loadImage(path)
        holder.itemView.setOnClickListener {
            // The position captured at bind time is the selected index into imgList. For example,
            // tapping the third thumbnail passes 2.
            onCheckBigPicture.invoke(imgList, position)
        }
    }
}
