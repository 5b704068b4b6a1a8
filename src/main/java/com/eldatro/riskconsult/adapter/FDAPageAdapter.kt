/*
 * Pages FDAFragment instances for one id, with one page per titleArray entry and tab titles read
 * straight from that array.
 */
package com.eldatro.riskconsult.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eldatro.riskconsult.ui.fragment.FDAFragment

class FDAPageAdapter(
    fm: FragmentManager,
    private val id: String,
    private val titleArray: Array<String>
) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int = titleArray.size

    /**
     * Positions 0 to 3 request categories A to D, and every later position, for example 4,
     * requests X.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> FDAFragment.newInstance(id, "A")
            1 -> FDAFragment.newInstance(id, "B")
            2 -> FDAFragment.newInstance(id, "C")
            3 -> FDAFragment.newInstance(id, "D")
            else -> FDAFragment.newInstance(id, "X")
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleArray[position]
    }
}
