/*
 * Binds catalog entries into a list where level-1 entries use a head layout and every other level
 * uses a content layout, with the layout resource id doubling as the view type. Both row kinds
 * show the title with a formatted duration. When an entry has no video URL, its row hides the play
 * icon and is disabled. Tapping an enabled row makes it the only selected entry, reports it
 * through the constructor's callback and redraws the whole list.
 */
package com.eldatro.riskconsult.ui.online.catalog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dratetix.lib_common.entity.BaseSelectBean
import com.dratetix.lib_common.utils.TimeUtils
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.online.entity.CatalogDataBeen

/**
 * onItemClick receives the tapped entry after the selection flags have been updated, so the
 * callback sees it with isSelect already true.
 */
class CatalogAdapter(context: Context, dataList: List<CatalogDataBeen>,val onItemClick: (catalog:CatalogDataBeen) -> Unit) : CommonAdapter<CatalogDataBeen>(context, dataList) {

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, position: Int) {
        when(getItemViewType(position)){
            R.layout.online_item_catalog_head->{
                val item = getDataList()[position]
                val ivPlay = holder.getView<View>(R.id.ivPlay) as ImageView
                // A disabled view does not perform clicks on touch, so the listener set below
                // never fires for a row without a video.
                if (TextUtils.isEmpty(item.videoUrl)){
                    holder.itemView.isEnabled = false
                    ivPlay.visibility = View.GONE
                }else{
                    holder.itemView.isEnabled = true
                    ivPlay.visibility = View.VISIBLE
                }
                val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                // duration is treated as seconds, and eight hours in milliseconds are subtracted
                // before formatting; for duration 90 the value passed is 90000 - 28800000 =
                // -28710000.
                val time = TimeUtils.formatTime(item.duration*1000-8*60*60*1000,"HH:mm:ss")
                tvTitle.text = item.title+"($time)"
                tvTitle.isSelected = item.isSelect
                ivPlay.isSelected = item.isSelect
                holder.itemView.setOnClickListener {
                    // Clearing every entry first keeps at most one entry selected, and
                    // notifyDataSetChanged then rebinds all rows so the previously selected row
                    // loses its highlight.
                    val selectBeans: List<BaseSelectBean> = getDataList()
                    if (selectBeans.isNotEmpty()){
                        selectBeans.forEach {
                            it.isSelect = false
                        }
                    }
                    item.isSelect = true
                    onItemClick(item)
                    notifyDataSetChanged()
                }
            }
            R.layout.online_item_catalog_content->{//具体子目录
                val item = getDataList()[position]
                val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                val time = TimeUtils.formatTime(item.duration*1000-8*60*60*1000,"HH:mm:ss")
                tvTitle.text = item.title+"($time)"
                tvTitle.isSelected = item.isSelect
                val ivPlay = holder.getView<ImageView>(R.id.ivPlay)
                ivPlay.isSelected = item.isSelect
                if (TextUtils.isEmpty(item.videoUrl)){
                    holder.itemView.isEnabled = false
                    ivPlay.visibility = View.GONE
                }else{
                    holder.itemView.isEnabled =true
                    ivPlay.visibility = View.VISIBLE
                }
                holder.itemView.setOnClickListener {
                    val selectBeans: List<BaseSelectBean> = getDataList()
                    if (selectBeans.isNotEmpty()){
                        selectBeans.forEach {
                            it.isSelect = false
                        }
                    }
                    item.isSelect = true
                    onItemClick(item)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any level other than 1, including 0 or negative values, gets the content layout.
        return if (getDataList()[position].level!=1){
            R.layout.online_item_catalog_content
        }else{
            R.layout.online_item_catalog_head
        }
    }
}
