/*
 * Builds one MultipleFragment page per entry in titleList, passing on the entry's id and the
 * adapter-wide tag, and uses the entry's titleStr as the page title. The page count follows the
 * list size.
 */
package com.eldatro.riskconsult.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.entity.commont.MultipleTypeBeen
import com.eldatro.riskconsult.ui.fragment.MultipleFragment

class MultiplePagerAdapter
    (fm: FragmentManager, val tag: Int, val titleList: MutableList<MultipleTypeBeen>)
    : FragmentPagerAdapter(fm) {
    // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
    // fresh instance is created on first use.
    override fun getItem(position: Int): Fragment = MultipleFragment.newInstance(titleList[position].id, tag)

    override fun getCount(): Int = titleList.size

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position].titleStr
    }
}
