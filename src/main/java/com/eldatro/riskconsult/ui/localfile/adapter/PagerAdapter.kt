/*
 * Feeds a ViewPager2 from a fixed list of already-created fragments, returning the list's fragment
 * for each position.
 */
package com.eldatro.riskconsult.ui.localfile.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PagerAdapter(activity: AppCompatActivity,
                   private var dataList:List<Fragment>):FragmentStateAdapter(activity){
    override fun createFragment(position: Int) = dataList[position]

    override fun getItemCount() = dataList.size
}
