/*
 * Supplies the pager's pages from an array of title entries. Each entry gives its page title and
 * one page, built for the same fgafwecType: a summary page when isSumUp is set, otherwise a
 * standard page built from the entry's ext value.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.smalltools.entity.FgafwecStandardTitleBeen
import com.eldatro.riskconsult.ui.smalltools.fgafwec.standard.StandardFragment
import com.eldatro.riskconsult.ui.smalltools.fgafwec.sumup.SumUpFragment
import com.eldatro.riskconsult.widget.brokenline.fgafwec.FGAFWECType

class NVPagerAdapter(
    fm: FragmentManager,
    val fgafwecType: FGAFWECType,
    val titleArray:Array<FgafwecStandardTitleBeen>
):FragmentPagerAdapter(fm) {
    /**
     * The page count and every position index come straight from titleArray.
     */
    override fun getCount(): Int {
        return titleArray.size
    }

    override fun getItem(position: Int): Fragment {
        return if(titleArray[position].isSumUp) SumUpFragment.newInstance(fgafwecType)
        else StandardFragment.newInstance(fgafwecType, titleArray[position].ext)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleArray[position].title
    }
}
