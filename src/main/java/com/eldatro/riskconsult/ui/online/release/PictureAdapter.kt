/*
 * Adapter for a picture picker grid that shows the chosen local files, plus a trailing add cell
 * while the list is below maxCount. getItemCount and getItemViewType decide whether that extra
 * cell exists. bindData shows a thumbnail or a fixed icon for office files, and sends delete, open
 * and add clicks back to the owner's callbacks. Deleting removes straight from dataList and
 * rebinds the whole grid.
 */
package com.eldatro.riskconsult.ui.online.release

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm

class PictureAdapter(
    context: Context,
    private val maxCount: Int,
    dataList: List<LocalFileIm>,
    private val onAdd: (() -> Unit),
    private val onItemClick: ((LocalFileIm) -> Unit)
) : CommonAdapter<LocalFileIm>(context, dataList) {

    /**
     * With maxCount 9, three files give 4 cells (the last one is the add cell), and nine files
     * give 9 cells with no add cell.
     */
    override fun getItemCount(): Int {
        return if (dataList.size < maxCount)
            dataList.size + 1
        else
            maxCount
    }

    /**
     * Layout ids are used as view types. The last position is the add cell only while the list
     * size differs from maxCount.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList.size != maxCount && position + 1 == itemCount)
            R.layout.item_choose_picture_add
        else
            R.layout.item_choose_picture
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_choose_picture -> {
                val im = dataList[position]
                val view = holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mImageView)
                if (im.isOfficeFile) {
                    //办公文档用固定图片
                    when (im.name.substring(im.name.lastIndexOf("."), im.name.length)) {
                        ".doc",".docx" -> view.setImageResource(R.mipmap.local_doc)
                        ".pdf",".pdfx" -> view.setImageResource(R.mipmap.local_pdf)
                        ".ppt",".pptx" -> view.setImageResource(R.mipmap.local_ppt)
                        ".xls",".xlsx" -> view.setImageResource(R.mipmap.local_exe)
                    }
                } else {
                    Glide.with(view)
                        .load(im.path)
                        .placeholder(R.mipmap.image_default)
                        .error(R.mipmap.image_default)
                        .into(view)
                }
                // position is captured when the cell is bound. notifyDataSetChanged rebinds every
                // cell, so later clicks use fresh positions and the add cell can come back.
                holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivDelete).setOnClickListener {
                    dataList.removeAt(position)
                    notifyDataSetChanged()
                }
                // A click on the whole cell reports the bound file, not its position.
                holder.itemView.setOnClickListener {
                    onItemClick.invoke(im)
                }
            }
            R.layout.item_choose_picture_add -> {
                holder.itemView.setOnClickListener {
                    onAdd.invoke()
                }
            }
        }
    }
}
