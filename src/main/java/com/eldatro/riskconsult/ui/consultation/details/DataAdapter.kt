/*
 * Binds a list of NetDataBeen attachments to one item layout. It shows a type icon for
 * office-style files, loads the path as an image for anything else, and reports taps through the
 * onItemClick callback.
 */
package com.eldatro.riskconsult.ui.consultation.details

import android.content.Context
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.entity.NetDataBeen

class DataAdapter(
    context: Context,
    dataList: MutableList<NetDataBeen>,
    private val onItemClick:(NetDataBeen)->Unit
):
    CommonAdapter<NetDataBeen>(context,dataList)
{

    override fun getItemViewType(position: Int): Int = R.layout.consultation_item_net_data

    override fun bindData(holder: ViewHolder, position: Int) {
        val been = getDataList()[position]
        val iv = holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mImageView)
        // Matching is exact on suffix, including the dot and letter case; binding also writes
        // isOfficeFile onto the item, so the flag is set only on items that have been bound.
        when(been.suffix){
            ".pdf",".pdfx" -> {
                iv.setImageResource(R.mipmap.local_pdf)
                been.isOfficeFile = true
            }
            ".doc",".docx" -> {
                iv.setImageResource(R.mipmap.local_doc)
                been.isOfficeFile = true
            }
            ".xls",".xlsx" -> {
                iv.setImageResource(R.mipmap.local_exe)
                been.isOfficeFile = true
            }
            ".ppt",".pptx" -> {
                iv.setImageResource(R.mipmap.local_ppt)
                been.isOfficeFile = true
            }
            else -> {
                iv.loadImage(been.path)
                been.isOfficeFile = false
            }
        }
        // The listener captures this position's item, whose isOfficeFile was set just above.
        holder.itemView.setOnClickListener { onItemClick(been) }
    }
}
