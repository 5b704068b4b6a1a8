/*
 * Binds picker items to rows that show a title and a check image, keeping a single selection: a
 * tapped row becomes the only selected item in the shared list, the owner is notified, then every
 * row is redrawn.
 */
package com.eldatro.riskconsult.widget.picker

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.widget.picker.entity.PickerItemIm

class PickerAdapter<T : PickerItemIm>(
    context: Context,
    dataList: MutableList<T>,
    private val onItemClick: (T) -> Unit
) : CommonAdapter<T>(context, dataList){
    override fun bindData(holder: ViewHolder, position: Int) {
        val data = getDataList()[position]
        val mTextView = holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView)
        val mImageView = holder.getView<ImageView>(com.obrivex.riskconsult.R.id.mImageView)
        holder.setText(com.obrivex.riskconsult.R.id.mTextView, data.getTitle())
        // Selection sets the text's selected state and also decides whether the image is shown at
        // all.
        mTextView.isSelected = data.isSelect()
        mImageView.visibility = if (data.isSelect()) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // Clears every item, the tapped one included, and marks only the tapped item, so
            // exactly one stays selected.
            getDataList().forEach {
                it.isSelect(false)
                data.isSelect(true)
            }
            onItemClick(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int =
        R.layout.item_dialog_picker_content
}
