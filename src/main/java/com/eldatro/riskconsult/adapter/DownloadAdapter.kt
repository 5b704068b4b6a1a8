/*
 * Turns a list of entries into three kinds of rows (spacer, section title, or downloadable
 * content), chosen by each entry's resType. getItemViewType maps that type to a layout resource
 * id, and bindData switches on the same id, so the two methods must agree on the ids. Title rows
 * report taps through onTitleOnclick. Content rows report row taps through onItemClick and
 * download-icon taps through onDownload. Every callback receives the entry and its adapter
 * position.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.Bo

class DownloadAdapter(
    context: Context,
    dataList: MutableList<Bo>,
    private val onTitleOnclick : (Bo,Int)->Unit,
    private val onItemClick : (Bo,Int)->Unit,
    private val onDownload : (Bo,Int)->Unit
) : CommonAdapter<Bo>(context,dataList){

    /**
     * The view type is the layout id itself, so the branches match layout resources. Spacer rows
     * match no branch and get no binding.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        getItemViewType(position).let {
            when(it){
                R.layout.item_download_title ->{
                    holder.setText(com.obrivex.riskconsult.R.id.tvTitle,item.title)
                    holder.setText(R.id.tvMore,item.titleMessage)
                    holder.itemView.setOnClickListener {
                        onTitleOnclick(item,position)
                    }
                }
                R.layout.item_download_content ->{
                    (holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivDownload)).setOnClickListener {
                        onDownload(item,position)
                    }
                    // INVISIBLE keeps the divider's space, unlike GONE, so a row keeps the same
                    // height whether or not its line is shown.
                    holder.getView<View>(com.obrivex.riskconsult.R.id.line).visibility =
                        if(item.showLine){
                            View.VISIBLE
                        }else{
                            View.INVISIBLE
                        }
                    (holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTitle)).text = item.titleSB
                    holder.setText(com.obrivex.riskconsult.R.id.tvTime,item.updateTime)
                    holder.setText(R.id.tvTimeDownloadCount,"下载：${item.downTimes}次")
                    holder.setText(com.obrivex.riskconsult.R.id.tvCoin,"${item.coin}学分")
                    // Each bind replaces the listener, so a recycled row always reports the entry
                    // and position of its latest bind.
                    holder.itemView.setOnClickListener {
                        onItemClick(item,position)
                    }
                }
            }
        }
    }

    /**
     * Any resType other than the two marker values, including unknown ones, falls through to the
     * content layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        // 9999 marks a section title, 9998 a spacer row
        return when(item.resType) {
            9998 -> R.layout.item_download_space
            9999 -> R.layout.item_download_title
            else -> R.layout.item_download_content
        }
    }
}
