/*
 * Shows search results of two entity types in one list and uses one content layout for every row.
 * bindData checks each item's runtime type and fills the same title, download-count, time and coin
 * views from either bean. Only the row-tap callback differs between the two types. For both types
 * the download icon sends id, coin and position to onDownload, so that callback cannot tell which
 * type was tapped. Items of any other type match neither branch and are left unbound.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.ui.fragment.search.entity.DataSearchBeen
import com.eldatro.riskconsult.ui.fragment.search.entity.RiskInformationSearchBeen

class DownloadSearchAdapter(
    context: Context,
    dataList: MutableList<Any>,
    private val onRiskInformationItemClick : (RiskInformationSearchBeen)->Unit,
    private val onDataItemClick : (DataSearchBeen)->Unit,
    private val onDownload : (String, Int,Int)->Unit
) : CommonAdapter<Any>(context,dataList){

    /**
     * Both views are fetched before the type check because both branches fill them.
     */
    override fun bindData(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        val tvTitle = holder.getView<TextView>(com.obrivex.riskconsult.R.id.tvTitle)
        val ivDownload = holder.getView<ImageView>(com.obrivex.riskconsult.R.id.ivDownload)
        if(item is DataSearchBeen){
            tvTitle.text = item.ssTitle
            holder.setText(R.id.tvTimeDownloadCount,"下载：${item.downTimes}次")
            holder.setText(com.obrivex.riskconsult.R.id.tvTime,item.updateTime)
            holder.setText(com.obrivex.riskconsult.R.id.tvCoin,"${item.coin}学分")
            holder.itemView.setOnClickListener {
                onDataItemClick(item)
            }
            ivDownload.setOnClickListener {
                // These are the same three arguments the other branch sends: the item's id, its
                // coin value and the adapter position.
                onDownload(item.id,item.coin,position)
            }
        }else if(item is RiskInformationSearchBeen){
            tvTitle.text = item.ssTitle
            holder.setText(R.id.tvTimeDownloadCount,"下载：${item.downTimes}次")
            holder.setText(com.obrivex.riskconsult.R.id.tvTime,item.updateTime)
            holder.setText(com.obrivex.riskconsult.R.id.tvCoin,"${item.coin}学分")
            holder.itemView.setOnClickListener {
                onRiskInformationItemClick(item)
            }
            ivDownload.setOnClickListener {
                onDownload(item.id,item.coin,position)
            }
        }
    }

    /**
     * The layout is fixed, so the view type never depends on the item and every row inflates the
     * content layout.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_download_content
    }
}
