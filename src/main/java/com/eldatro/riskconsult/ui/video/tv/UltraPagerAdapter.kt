/*
 * Pages through banner items, one ImageView per position inflated from item_home_banner_child. It
 * loads each item's url into its view and passes clicked items to onItemClick.
 */
package com.eldatro.riskconsult.ui.video.tv

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.BannerBeen

class UltraPagerAdapter(
    mContext: Context,
    private val dataList: MutableList<BannerBeen>,
    val onItemClick: (BannerBeen) -> Unit
)  : PagerAdapter(){

    /**
     * instantiateItem returns the page view itself as its key, so reference equality identifies
     * the page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem returns the inflated ImageView.
        container.removeView(`object` as ImageView)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_home_banner_child,null) as ImageView
        view.loadImage(dataList[position].url)
        view.setOnClickListener {
            onItemClick.invoke(dataList[position])
        }
        container.addView(view)
        return view
    }
}
