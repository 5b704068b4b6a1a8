/*
 * Banner adapter that inflates one layout per ad page and loads the ad's image url into its cover.
 * A tap on the cover calls the supplied callback with that ad.
 */
package com.eldatro.riskconsult.ui.online.live.showroom

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.base.mvp.loadImage
import com.eldatro.riskconsult.ui.online.entity.ShowroomBeen
import com.youth.banner.adapter.BannerAdapter

class ShowroomBannerAdapter(
    private val mContext : Context,
    dataList : MutableList<ShowroomBeen.AD>,
    private val onItemClick : (item : ShowroomBeen.AD) ->Unit
) : BannerAdapter<ShowroomBeen.AD, ViewHolder>(dataList){

    /**
     * Created from the constructor context on first use, so every inflation reuses one inflater.
     */
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }


    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.live_item_showroom_banner, parent, false)
        return ViewHolder(view)
    }
    override fun onBindView(
        holder: ViewHolder?,
        data: ShowroomBeen.AD?,
        position: Int,
        size: Int
    ) {
        // The banner library passes a nullable holder and nullable data. If either is null,
        // binding is skipped and the page stays as inflated.
        if(holder ==null || data == null) return
        holder.getView<ImageView>(R.id.ivCover).loadImage(data.url)
        holder.getView<ImageView>(R.id.ivCover).setOnClickListener {
            onItemClick(data)
        }

    }

}
