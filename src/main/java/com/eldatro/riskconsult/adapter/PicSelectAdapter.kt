/*
 * Shows picked images capped at maxCount, followed by an add tile while there is room.
 * getItemCount and getItemViewType share one rule: the add tile sits at index dataList.size only
 * when fewer than maxCount images exist. Tapping the add tile calls onSelectPic. The adapter
 * itself never adds images; each image's delete button removes that image and refreshes the whole
 * list.
 */
package com.eldatro.riskconsult.adapter

import android.annotation.SuppressLint
import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetix.lib_common.entity.MultipleFileIm
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import kotlinx.android.synthetic.main.item_pic_delect_default.view.*
import kotlinx.android.synthetic.main.item_pic_delect_normal.view.*

class PicSelectAdapter(
        mContext: Context,
        dataList: MutableList<MultipleFileIm>,
        val maxCount:Int = 6,
        private val onSelectPic:()->Unit
): CommonAdapter<MultipleFileIm>(mContext,dataList){
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.item_pic_delect_default -> {
                holder.itemView.tvHint.text = "添加图片（最多添加${maxCount}张）"
                holder.itemView.setOnClickListener {
                    onSelectPic()
                }
            }
            R.layout.item_pic_delect_normal -> {
                // Image tiles occupy positions 0 until dataList.size, so position indexes dataList
                // directly.
                val image = dataList[position]
                holder.itemView.mImage.loadImage(image.multiplePath, true)
                holder.itemView.ivDelete.setOnClickListener {
                    // remove(image) drops the first element equal to this image rather than going
                    // by position. The full refresh lets getItemCount bring the add tile back once
                    // the list is below maxCount.
                    dataList.remove(image)
                    notifyDataSetChanged()
                }
            }
            R.layout.item_pic_delect_add -> {
                holder.itemView.setOnClickListener {
                    onSelectPic()
                }
            }
        }
    }

    // Reserves one extra slot for the add tile while below the cap. With maxCount 6, 3 images give
    // 4 items, and 6 or more images give 6 items, so any image past the sixth is not shown.
    override fun getItemCount(): Int {
        return if(dataList.size>=maxCount){
            maxCount
        } else{
            dataList.size+1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if(dataList.size<maxCount&&position==dataList.size){
            R.layout.item_pic_delect_add
        } else {
            R.layout.item_pic_delect_normal
        }
    }

    // A span lookup is installed only when the RecyclerView already has a GridLayoutManager; other
    // layout managers are left as they are.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == R.layout.item_pic_delect_default){
                        layoutManager.getSpanCount()
                    } else 1
                }
            }
        }
    }
}
