/*
 * Binds home page banner items and picks a layout for each item from its annexType. A value of 2
 * selects the video layout, and any other value selects the image layout.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.entity.commont.BannerBeen

class HomeADAdapter(
    context:Context, dataList:MutableList<BannerBeen>, private val onItemClick:(BannerBeen)->Unit
    ):CommonAdapter<BannerBeen>(context,dataList){
    override fun bindData(holder: ViewHolder, position: Int) {
        // Image rows load url into the image view and pass the banner to onItemClick when the
        // whole row is tapped.
        when(getItemViewType(position)){
            R.layout.item_home_ad_img -> {
                getDataList()[position].apply {
                    holder.findView<ImageView>(R.id.mImageView).loadImage(url)
                    holder.itemView.setOnClickListener { onItemClick(this) }
                }
            }
        }
    }

    /**
     * The view type is the layout resource id itself, so bindData compares against the same ids.
     */
    override fun getItemViewType(position: Int): Int {
        getDataList()[position].apply {
            return if(annexType == 2){
                R.layout.item_home_ad_video
            }else{
                R.layout.item_home_ad_img
            }
        }
    }
}
