/*
 * Builds one NavigationFragment per title entry, created with that entry's FGAFWECType, and labels
 * each tab with the entry's title. The page count equals the array size, so positions run from 0
 * to size minus 1.
 */
package com.eldatro.riskconsult.ui.smalltools.fgafwec

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.smalltools.entity.FgafwecNVTitleBeen
import com.eldatro.riskconsult.ui.smalltools.fgafwec.navigation.NavigationFragment

/**
 * @Description viewpager 适配器
 */
class PagerAdapter(fm: FragmentManager, private val titleArray: Array<FgafwecNVTitleBeen>) :
    FragmentPagerAdapter(fm) {

    override fun getCount() = titleArray.size

    override fun getItem(i: Int): Fragment {
        return NavigationFragment.newInstance(titleArray[i].ext)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleArray[position].title
    }
}
