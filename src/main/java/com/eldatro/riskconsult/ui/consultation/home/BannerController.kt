/*
 * Drives a home-screen banner carousel. The constructor sets up the pager with a three-page
 * placeholder and its dot indicator. Later, setData either swaps in the real consultation items
 * or, for an empty list, hides the pager behind an empty-state layout. Tapping a page opens the
 * details screen for that item's id.
 */
package com.eldatro.riskconsult.ui.consultation.home

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.tmall.ultraviewpager.UltraViewPager
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.ui.consultation.details.DetailsActivity
import com.eldatro.riskconsult.ui.consultation.entity.ConsultationBannerBeen
import androidx.core.content.ContextCompat

class BannerController(private val mView: View) {
    /**
     * Both views are looked up once, at construction, so mView must already contain both ids; init
     * uses the pager straight away.
     */
    private val ultraViewpager =  mView.findViewById<UltraViewPager>(R.id.mUltraViewPager)
    private val linearEmpty = mView.findViewById<LinearLayout>(R.id.linearEmpty)

    private val mContext:Context by lazy {
        mView.context!!
    }

    /**
     * Holds a copy of the last list passed to setData. It is read only there, to choose the empty
     * state and to decide whether looping is on.
     */
    private val bannerList by lazy {
        mutableListOf<ConsultationBannerBeen>()
    }

    init {
        ultraViewpager.apply {
            // A placeholder adapter with three blank items and a no-op click is installed first,
            // so the indicator built below has pages to count before setData supplies real data.
            setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)  //水平滚动
            //为viewpager设置adapter
            adapter = ConsultationBannerAdapter(
                listOf(
                    ConsultationBannerBeen(),ConsultationBannerBeen(),ConsultationBannerBeen()
                ),false){}

            //初始化indicator
            initIndicator()

            //对indicator设置各种属性
            indicator
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)//方向:水平,还有垂直
                .setFocusColor(ContextCompat.getColor(mContext, R.color.colorPrimary))//选中的页面颜色
                .setNormalColor(Color.parseColor("#D8D8D8"))//未选中的页面颜色
                .setRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3f,
                        mContext.resources.displayMetrics
                    ).toInt()
                )//半径大小
                .setMargin(0,0,0,20)//指示器的边距

            indicator.setGravity(Gravity.BOTTOM or Gravity.CENTER)//设置位置，此处在底部居中

            //在adapter设置好后调用
            indicator.build()//构建

            //设置自动滚动间隔
            setInfiniteLoop(false)
            // Looping starts off here and is turned on only by setData, when there is more than
            // one item.
            setAutoScroll(2000)
        }
    }

    fun setData(dataList:List<ConsultationBannerBeen>,isExpert:Boolean){
        bannerList.clear()
        bannerList.addAll(dataList)

        // An empty list hides the pager and shows linearEmpty. The adapter is left as it was, so
        // the previous pages stay on the hidden pager.
        if(bannerList.isEmpty()){
            linearEmpty.visibility = View.VISIBLE
            ultraViewpager.visibility = View.GONE
        }else{
            linearEmpty.visibility = View.GONE
            ultraViewpager.visibility = View.VISIBLE
            // Each non-empty call builds a fresh adapter instead of updating the old one. Its
            // click callback opens DetailsActivity with the tapped item's id.
            ultraViewpager.adapter = ConsultationBannerAdapter(dataList,isExpert) {
                DetailsActivity.start(mContext,it.id)
            }
            // Example: one banner gives setInfiniteLoop(false), so the single page does not cycle;
            // two or more banners turn looping on.
            ultraViewpager.setInfiniteLoop(bannerList.size > 1)
        }
    }
}
