/*
 * Lists picked images and, while fewer than maxCount are chosen, adds one extra trailing cell for
 * adding more. getItemCount reserves that slot. getItemViewType marks its last position with the
 * add layout, and bindData wires delete buttons and the add cell. onAddClick is lateinit and must
 * be set before an add cell is bound.
 */
package com.eldatro.riskconsult.ui.consultation.apply.release

import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.luck.picture.lib.entity.LocalMedia
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder

class ChoosePictureAdapter protected constructor(): CommonAdapter<LocalMedia>(null, null) {
    /**
     * At the default of 0, dataList.size is never below maxCount, so no add cell appears until
     * this is raised.
     */
    var maxCount = 0
    lateinit var onAddClick: () -> Unit

    override fun bindData(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.choose_pictue->{
                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.mImageView).loadImage(dataList[position].compressPath)
                holder.findView<ImageView>(com.obrivex.riskconsult.R.id.ivDelete).setOnClickListener {
                    // notifyDataSetChanged rebinds every row, so positions and whether the add
                    // cell shows are recomputed after the removal.
                    dataList.removeAt(position)
                    notifyDataSetChanged()
                }
            }
            R.layout.choose_pictue_add->{
                holder.itemView.setOnClickListener {
                    onAddClick.invoke()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: with maxCount 3 and 2 images the count is 3, and with 3 images it stays 3.
        return if (dataList.size >= maxCount) {
            super.getItemCount()
        } else {
            super.getItemCount() + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With maxCount 3 and 2 images, itemCount is 3, so position 2 is the add cell.
        return if (dataList.size<maxCount&&position+1==itemCount) {
            R.layout.choose_pictue_add
        } else {
            R.layout.choose_pictue
        }
    }

}
