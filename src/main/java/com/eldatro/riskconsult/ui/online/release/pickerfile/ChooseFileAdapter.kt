/*
 * Lists files by name in single-text rows. Each row's selected state mirrors that item's isSelect
 * flag, and tapping a row toggles the flag.
 */
package com.eldatro.riskconsult.ui.online.release.pickerfile

import android.content.Context
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.LocalFileBeen

class ChooseFileAdapter(context: Context, dataList: MutableList<LocalFileBeen>) : CommonAdapter<LocalFileBeen>(context, dataList) {

    override fun getItemViewType(position: Int): Int = R.layout.online_item_choose_file

    override fun bindData(holder: ViewHolder, position: Int) {
        val mData = dataList[position]
        (holder.getView<TextView>(com.obrivex.riskconsult.R.id.mTextView)).run {
            text = mData.fileName
            isSelected = mData.isSelect
            // The flag is changed on the item in the shared list, so the hosting screen reads
            // selections straight from its own list. notifyDataSetChanged rebinds every row so
            // that isSelected follows the new value.
            setOnClickListener {
                mData.isSelect = !mData.isSelect
                notifyDataSetChanged()
            }
        }
    }
}
