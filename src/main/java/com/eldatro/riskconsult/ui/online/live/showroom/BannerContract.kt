/*
 * Connects the fragment's banner to a ShowroomBannerAdapter over one list owned here, and routes
 * each ad tap to the fragment's openPath with that ad's link.
 */
package com.eldatro.riskconsult.ui.online.live.showroom

import com.eldatro.riskconsult.ui.online.entity.ShowroomBeen
import com.youth.banner.Banner
import kotlinx.android.synthetic.main.fragment_live_showroom.*

class BannerContract(mFragment: ShowroomFragment) {

    private var adapter: ShowroomBannerAdapter

    private val dataList: MutableList<ShowroomBeen.AD> = mutableListOf<ShowroomBeen.AD>()

    init {
        @Suppress("UNCHECKED_CAST") val mBanner = mFragment.mBanner as Banner<ShowroomBeen.AD, ShowroomBannerAdapter>

        adapter = ShowroomBannerAdapter(mFragment.mContext,dataList) {
            mFragment.openPath(it.link)
        }
        mBanner.setAdapter(adapter)
        mFragment.mBanner.setBannerGalleryEffect(46, 16)
    }

    fun setBannerList(data: List<ShowroomBeen.AD>) {
        // Clearing first makes each call replace the previous ads instead of appending to them.
        dataList.clear()
        dataList += data
        adapter.notifyDataSetChanged()
    }

}
