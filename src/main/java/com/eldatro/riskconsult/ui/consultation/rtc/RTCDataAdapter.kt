/*
 * Binds each consultation data item to a row that shows its name and a cover. For known document
 * suffixes the cover is a fixed icon, and for anything else the file is loaded as an image.
 * Binding also sets the item's isOfficeFile flag. Tapping the row opens CheckFileActivity with the
 * item's path, name and that flag, so the viewer gets the value set during the most recent bind.
 */
package com.eldatro.riskconsult.ui.consultation.rtc

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationDataBeen
import com.eldatro.riskconsult.ui.localfile.entity.LocalFileIm
import com.eldatro.riskconsult.ui.online.release.check.CheckFileActivity

/**
 * @Description    会诊直播--患者资料
 */
class RTCDataAdapter(context: Context, dataList: MutableList<ConsultationDataBeen.ConsultationDataItem>) :
    CommonAdapter<ConsultationDataBeen.ConsultationDataItem>(context, dataList) {
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        val ivCover: ImageView = holder.getView(com.obrivex.riskconsult.R.id.ivCover)
        holder.setText(com.obrivex.riskconsult.R.id.tvName, item.name)
        // Matching is exact and case-sensitive on the suffix with its dot. So ".PDF", or an empty
        // suffix from a path with no dot, falls through to the image branch.
        when (item.suffix) {
            ".doc", ".docx" -> {
                ivCover.setImageResource(R.mipmap.local_doc)
                item.isOfficeFile = true
            }
            ".ppt", ".pptx" -> {
                ivCover.setImageResource(R.mipmap.local_ppt)
                item.isOfficeFile = true
            }
            ".xls", ".xlsx" -> {
                ivCover.setImageResource(R.mipmap.local_exe)
                item.isOfficeFile = true
            }
            ".pdf", ".pdfx" -> {
                ivCover.setImageResource(R.mipmap.local_pdf)
                item.isOfficeFile = true
            }
            else -> {
                // not an office file: show the file itself as an image
                ivCover.loadImage(item.path)
                item.isOfficeFile = false
            }
        }
        // The listener reads isOfficeFile only when clicked, by which time the when block above
        // has already set it for this item.
        holder.itemView.setOnClickListener {
            CheckFileActivity.start(
                context,
                LocalFileIm(
                    path = item.path,
                    name = item.name,
                    isOfficeFile = item.isOfficeFile
                )
            )
        }
    }

    /**
     * Every position returns the same row layout id as its view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.consultation_item_rtc
}
