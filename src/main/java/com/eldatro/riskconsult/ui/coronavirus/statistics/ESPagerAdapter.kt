/*
 * Supplies a view pager with three fixed tabs, pairing each entry of titleArray with the fragment
 * at the same index of fragmentArray.
 */
package com.eldatro.riskconsult.ui.coronavirus.statistics

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.eldatro.riskconsult.base.fragment.BaseMVPFragment
import com.eldatro.riskconsult.ui.coronavirus.article.ESArticleFragment
import com.eldatro.riskconsult.ui.coronavirus.mechanism.ESHospitalFragment
import com.eldatro.riskconsult.ui.coronavirus.video.ESVideoFragment

class ESPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    val titleArray by lazy {
        arrayOf(
            "诊治机构",
            "疫情文章",
            "公益视频"
        )
    }
    /**
     * Built on first access and then kept, so getItem hands the pager the same fragment instance
     * for a position every time; its order must match titleArray.
     */
    val fragmentArray by lazy {
        arrayOf<BaseMVPFragment<*>>(
            ESHospitalFragment.newInstance(),
            ESArticleFragment.newInstance(),
            ESVideoFragment.newInstance()
        )
    }
    /**
     * The count comes from the titles alone, so both arrays must keep the same length or getItem
     * will index past fragmentArray.
     */
    override fun getCount(): Int = titleArray.size

    override fun getItem(position: Int): Fragment = fragmentArray[position]

    override fun getPageTitle(position: Int): CharSequence? = titleArray[position]
}
