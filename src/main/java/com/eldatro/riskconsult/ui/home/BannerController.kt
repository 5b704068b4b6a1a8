/*
 * Runs the home screen's banner carousel. The constructor sets up an UltraViewPager with three
 * empty placeholder pages whose clicks do nothing, a horizontal bottom indicator, infinite looping
 * and auto-scroll. setData later fills the shared bannerList and swaps in the real adapter, whose
 * clicks go to BannerHelper.
 */
package com.eldatro.riskconsult.ui.home

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.tmall.ultraviewpager.UltraViewPager
import com.eldatro.riskconsult.BannerHelper
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.entity.commont.BannerBeen
import com.eldatro.riskconsult.ui.video.tv.UltraPagerAdapter

class BannerController(private val mView: View,mPresenter: HomePresenterImpl,) {

    private val mContext by lazy { mView.context!! }
    private val ultraViewpager = mView.findViewById<UltraViewPager>(R.id.ultraViewpager)
    /**
     * Both this controller and bannerAdapter use this list, so setData refills it in place instead
     * of replacing it.
     */
    val bannerList: MutableList<BannerBeen> by lazy { arrayListOf<BannerBeen>() }
    /**
     * Created lazily on the first setData call, so it exists only once real banner data arrives.
     */
    private val bannerAdapter by lazy {
        UltraPagerAdapter(context, bannerList) {
            BannerHelper.handleBannerClick(context, it)
        }
    }

    init {
        ultraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        // Placeholder pages until real banner data arrives
        ultraViewpager.adapter = UltraPagerAdapter(
            context,
            mutableListOf(BannerBeen(), BannerBeen(), BannerBeen())
        ) {

        }
        ultraViewpager.initIndicator()
        // The radius is 3 dp in pixels for this display, so at density 3.0 it is 9 px.
        ultraViewpager.indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL)
            .setFocusColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setNormalColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            .setRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    3f, context.resources.displayMetrics
                )
                    .toInt()
            )
            .setMargin(0, 0, 0, 20)
        ultraViewpager.indicator.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        ultraViewpager.indicator.build()
        ultraViewpager.setInfiniteLoop(true)
        // Pages advance every 2000 ms.
        ultraViewpager.setAutoScroll(2000)
    }

    fun setData(bannerList: List<BannerBeen>) {
        this.bannerList.clear()
        this.bannerList.addAll(bannerList)
        bannerAdapter.notifyDataSetChanged()
        // This replaces the placeholder adapter on the first call, and later calls set the same
        // instance again.
        ultraViewpager.adapter = bannerAdapter
    }

    val context: Context
        get() = mContext

}
